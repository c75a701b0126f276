/*
 * Binds industry technology articles into the project publicity row layout: a title, an upload
 * time and an optional cover image. A tap on the row opens the article's url in WebActivity. The
 * activity passed in is both Glide's lifecycle owner and the context that starts WebActivity.
 */
package com.vallavan.human.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppIndustryTechnologyApi;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.WebActivity;

/**
 * 行业技术图文：标题、时间、封面，点击打开链接（行布局同项目公示）
 */
public class IndustryTechnologyImageTextAdapter extends BaseQuickAdapter<AppIndustryTechnologyApi.BeanInfo, BaseViewHolder> {
    private Activity mActivity;

    public IndustryTechnologyImageTextAdapter(Activity activity) {
        super(R.layout.item_project_publicity);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppIndustryTechnologyApi.BeanInfo beanInfo) {
        baseViewHolder.setText(R.id.project_publicity_title, beanInfo.getTitle());
        // createdTime is read as epoch milliseconds and shown in TimeUtils' default pattern.
        baseViewHolder.setText(R.id.project_publicity_time, "上传时间：" + TimeUtils.millis2String(beanInfo.getCreatedTime()));

        ImageView pictureView = baseViewHolder.getView(R.id.project_publicity_picture);
        // Set in both branches because rows are recycled.
        if (TextUtils.isEmpty(beanInfo.getFile())) {
            pictureView.setVisibility(View.GONE);
        } else {
            pictureView.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(beanInfo.getFile()).centerCrop().placeholder(R.drawable.background_upload_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(pictureView);
        }

        // Debounced so a double tap opens one page. Each bind replaces the recycled row's
        // listener, so the captured beanInfo is the item the row shows now.
        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a URL do nothing on tap.
                if (!TextUtils.isEmpty(beanInfo.getUrl())) {
                    WebActivity.start(mActivity, beanInfo.getUrl());
                }
            }
        });
    }
}
