/*
 * The selection lives in selectedPosition, an index into the data list. setSelected stores it and
 * redraws all rows, so convert can compare each row's index against it. setList resets it, because
 * an index into the old list would mark an unrelated row in the new one.
 */
package com.vallavan.human.main.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppRegionApi;
import com.vallavan.human.main.R;

import java.util.Collection;

/**
 * 省、市、区的单选列表：选中的行高亮，选中时回调
 */
public class MyLocationAdapter extends BaseQuickAdapter<AppRegionApi.BeanInfo, BaseViewHolder> {
    /**
     * -1 while no row is selected.
     */
    private int selectedPosition = -1;
    private OnItemSelectedChangedListener onItemSelectedChangedListener;

    public MyLocationAdapter() {
        super(R.layout.item_my_location);
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener onItemSelectedChangedListener) {
        this.onItemSelectedChangedListener = onItemSelectedChangedListener;
    }

    /**
     * Marks the row selected, redraws the list and reports the row's region.
     */
    public void setSelected(int position) {
        selectedPosition = position;
        // A full refresh is used because both the previously selected row and the new one must be
        // rebound.
        notifyDataSetChanged();
        if (onItemSelectedChangedListener != null) {
            // position must be a valid index into the current data, since getItem reads it
            // directly.
            onItemSelectedChangedListener.onItemSelected(position, getItem(position));
        }
    }

    @Override
    public void setList(Collection<? extends AppRegionApi.BeanInfo> list) {
        // 新的列表没有选中项
        selectedPosition = -1;
        super.setList(list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppRegionApi.BeanInfo beanInfo) {
        baseViewHolder.setText(R.id.item_my_location_name, beanInfo.getName());
        // The row's index is found from its item rather than from the holder, then compared with
        // the stored selection.
        if (getItemPosition(beanInfo) == selectedPosition) {
            baseViewHolder.setTextColor(R.id.item_my_location_name, Color.parseColor("#0B7D6C"));
            baseViewHolder.setBackgroundColor(R.id.item_my_location_name, Color.parseColor("#FFFFFF"));
        } else {
            baseViewHolder.setTextColor(R.id.item_my_location_name, Color.parseColor("#333333"));
            baseViewHolder.setBackgroundColor(R.id.item_my_location_name, Color.parseColor("#F5F5F5"));
        }
    }

    public interface OnItemSelectedChangedListener {
        void onItemSelected(int position, AppRegionApi.BeanInfo beanInfo);
    }
}
