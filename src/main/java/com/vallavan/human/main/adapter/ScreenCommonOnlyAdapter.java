/*
 * Flow-layout adapter for a single-choice filter group. Each item inflates item_screen and shows
 * its name, with a background that depends on the item's select flag. A tap sets the flag on every
 * item in the list given to setData whose code equals the tapped item's code, clears it on the
 * rest, refreshes the layout, restyles the tapped label and reports the item to the listener.
 * setData must be called before any tap, because the tap loop walks that list. setNotSelection
 * clears every flag.
 */
package com.vallavan.human.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.http.bean.ScreenBean;
import com.vallavan.human.main.R;
import com.vallavan.human.view.history.FlowAdapter;

import java.util.List;

public class ScreenCommonOnlyAdapter extends FlowAdapter<ScreenBean.GroupItemListDTO> {

    private OnContentListener onContentListener;
    private List<ScreenBean.GroupItemListDTO> items;

    /**
     * This list is the one whose flags are changed on taps and by setNotSelection. The labels are
     * drawn from the adapter's getData(), so the two lists need to hold the same beans for the
     * highlight to follow a tap.
     */
    public void setData(List<ScreenBean.GroupItemListDTO> ceHuaBeans){
        this.items = ceHuaBeans;
    }

    public interface OnContentListener {
        void content(ScreenBean.GroupItemListDTO item);
    }

    public void setOnContentListener(OnContentListener onContentListener) {
        this.onContentListener = onContentListener;
    }

    @Override
    public View getView(ViewGroup parent, ScreenBean.GroupItemListDTO item, int position) {
        // With a null root, the layout_ attributes on item_screen's root are not applied, and the
        // flow layout decides the size.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen, null);
    }

    @Override
    public void initView(View view, ScreenBean.GroupItemListDTO item, int position) {
        AppCompatTextView textView = view.findViewById(R.id.item_screen_title);
        textView.setText(item.getName());
        isSelection(position, textView);
        ClickUtils.applySingleDebouncing(textView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0;i < items.size();i++){
                    // The match is on code, not position, so every item that shares the tapped
                    // code becomes selected. For example, with codes A, B and A and a tap on the
                    // first A, items 0 and 2 are selected.
                    if (items.get(i).getCode().equals(getData().get(position).getCode())){
                        items.get(i).setSelect(true);
                    }else{
                        items.get(i).setSelect(false);
                    }
                    notifyDataChanged();
                }
                isSelection(position, textView);
                if (onContentListener != null){
                    onContentListener.content(item);
                }
            }
        });
    }

    /**
     * Does nothing for a null or empty list; otherwise every item is deselected and the layout
     * refreshed.
     */
    public void setNotSelection(){
        if (items != null && items.size() > 0){
            for (int i = 0;i < items.size();i++){
                items.get(i).setSelect(false);
                notifyDataChanged();
            }
        }
    }

    /**
     * Chooses between the selected and the normal background from the select flag of the getData()
     * item at position i.
     */
    private void isSelection(int i, TextView tv) {
        if (getData().get(i).isSelect()) {
            tv.setBackgroundResource(R.drawable.background_selected_item_screen);
        } else {
            tv.setBackgroundResource(R.drawable.background_item_screen);
        }
    }
}
