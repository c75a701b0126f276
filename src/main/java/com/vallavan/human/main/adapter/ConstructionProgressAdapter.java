/*
 * Shows construction progress entries with their time, who published them, their text and a
 * two-column grid of images. Each bind builds a fresh nested image adapter for that row. The outer
 * adapter registers itself as that nested adapter's image click listener and forwards each tapped
 * URL to its own OnShowClick listener, if the host has set one.
 */
package com.vallavan.human.main.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppProjectSaleProgressApi;
import com.vallavan.human.main.R;
import com.vallavan.human.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;

public class ConstructionProgressAdapter extends BaseQuickAdapter<AppProjectSaleProgressApi.BeanInfo, BaseViewHolder> implements
        ShowImageListAdapter.OnShowClick {

    /**
     * Overwritten on every bind, so it only refers to the most recently bound row's nested
     * adapter.
     */
    private ShowImageListAdapter showImageListAdapter;
    private OnShowClick onShowClick;

    public ConstructionProgressAdapter() {
        super(R.layout.item_construction_progress);
    }

    public void setOnShowClick(OnShowClick onShowClick) {
        this.onShowClick = onShowClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppProjectSaleProgressApi.BeanInfo bean) {
        baseViewHolder.setText(R.id.item_construction_progress_time, TimeUtils.millis2String(bean.getCreatedTime(), "yyyy-MM-dd HH:mm"));
        // Source type 1 marks an entry published by the client; any other value is labelled as
        // from the contractor.
        if (bean.getSourceType() == 1) {
            baseViewHolder.setText(R.id.item_construction_progress_who_issued, "发包方发布");
        } else {
            baseViewHolder.setText(R.id.item_construction_progress_who_issued, "施工方发布");
        }
        baseViewHolder.setText(R.id.item_construction_progress_details, bean.getContent());
        RecyclerView recycler = baseViewHolder.getView(R.id.item_construction_progress_recycler);
        // A new GridLayoutManager is set on each bind, replacing whatever a recycled holder had.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Recycled holders already carry the divider
        if (recycler.getItemDecorationCount() == 0) {
            // A fully transparent divider with spacing 8 acts only as a gap between images.
            recycler.addItemDecoration(new DividerItemDecoration(getContext(), Color.parseColor("#00000000"), 8));
        }
        // A new nested adapter per bind starts empty, so a row without images never shows a
        // recycled row's pictures.
        showImageListAdapter = new ShowImageListAdapter();
        showImageListAdapter.setOnShowClick(this);
        recycler.setAdapter(showImageListAdapter);
        // Images arrive as a comma-separated list of URLs
        if (!TextUtils.isEmpty(bean.getImages())) {
            // "a.jpg,b.jpg" yields two entries; String.split drops trailing empty strings, so a
            // trailing comma adds nothing.
            ArrayList<String> images = new ArrayList<>(Arrays.asList(bean.getImages().split(",")));
            showImageListAdapter.setList(images);
        }
    }

    /**
     * Called by the nested image adapters and forwarded outward; taps are dropped while no
     * listener is set.
     */
    @Override
    public void show(String url) {
        if (onShowClick != null)
            onShowClick.show(url);
    }

    public interface OnShowClick {
        void show(String url);
    }
}
