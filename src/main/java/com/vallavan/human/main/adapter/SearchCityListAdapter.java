/*
 * Lists Baidu map place suggestions: each row shows the suggestion's address above its city and
 * district. A debounced tap hands the whole SuggestionInfo to the listener registered through
 * setOnPositionCLick.
 */
package com.vallavan.human.main.adapter;

import android.view.View;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.main.R;

public class SearchCityListAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {

    /**
     * Optional callback; while it is unset, row taps do nothing.
     */
    private OnPositionCLick onPositionCLick;

    public SearchCityListAdapter() {
        super(R.layout.item_search_city_list);
    }

    public void setOnPositionCLick(OnPositionCLick onPositionCLick) {
        this.onPositionCLick = onPositionCLick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SuggestionResult.SuggestionInfo suggestionInfo) {
        baseViewHolder.setText(R.id.item_search_city_list_position, suggestionInfo.getAddress());
        // City and district are joined with no separator, for example city "A" and district "B"
        // show as "AB".
        baseViewHolder.setText(R.id.item_search_city_list_street, suggestionInfo.getCity() + suggestionInfo.district);
        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onPositionCLick != null) {
                    // The full suggestion object is passed, so the receiver gets the address, city
                    // and district that were used for display.
                    onPositionCLick.position(suggestionInfo);
                }
            }

        });
    }

    public interface OnPositionCLick {

        void position(SuggestionResult.SuggestionInfo suggestionInfo);

    }

}
