/*
 * Supplies views for a flow layout of past search terms. getView inflates one item_search_history
 * view per entry, and initView fills it with the entry's content. A debounced tap on the text
 * hands that same content string back through the OnChoiceClick listener, so the caller can rerun
 * the search.
 */
package com.vallavan.human.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.http.api.AppVipSearchLogApi;
import com.vallavan.human.main.R;
import com.vallavan.human.view.history.FlowAdapter;

public class SearchHistoryAdapter extends FlowAdapter<AppVipSearchLogApi.BeanInfo> {

    private OnChoiceClick onChoiceClick;

    public void setOnChoiceClick(OnChoiceClick onChoiceClick) {
        this.onChoiceClick = onChoiceClick;
    }

    @Override
    public View getView(ViewGroup parent, AppVipSearchLogApi.BeanInfo item, int position) {
        // Inflates with no parent, which leaves attaching the view to the flow container to the
        // FlowAdapter machinery.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, null);
    }

    @Override
    public void initView(View view, AppVipSearchLogApi.BeanInfo item, int position) {
        AppCompatTextView item_search_history_message = view.findViewById(R.id.item_search_history_message);
        item_search_history_message.setText(item.getContent());
        // The click is bound to the text view itself, not the whole item, so only taps on the text
        // trigger a choice.
        ClickUtils.applySingleDebouncing(item_search_history_message, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onChoiceClick != null) {
                    // Passes only the content string, not the BeanInfo, so the receiver sees the
                    // same text the chip displays.
                    onChoiceClick.choice(item.getContent());
                }
            }
        });
    }

    public interface OnChoiceClick {

        void choice(String content);

    }

}
