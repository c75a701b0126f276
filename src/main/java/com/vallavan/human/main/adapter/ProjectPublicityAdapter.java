/*
 * Shows project publicity entries as rows with a title, upload time, an optional picture, and a
 * tap that opens the entry's url in WebActivity. convert hides the picture view when the entry has
 * no file and otherwise loads it with Glide. A row without a url ignores taps. The Context from
 * the constructor is used both for image loading and for starting WebActivity.
 */
package com.vallavan.human.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppProjectPublicityApi;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.WebActivity;

public class ProjectPublicityAdapter extends BaseQuickAdapter<AppProjectPublicityApi.BeanInfo, BaseViewHolder> {
    private Context mContext;

    public ProjectPublicityAdapter(Context mContext) {
        super(R.layout.item_project_publicity);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppProjectPublicityApi.BeanInfo beanInfo) {
        baseViewHolder.setText(R.id.project_publicity_title, beanInfo.getTitle());
        // millis2String without a pattern formats the epoch-millisecond time with the utility's
        // default format.
        baseViewHolder.setText(R.id.project_publicity_time, "上传时间：" + TimeUtils.millis2String(beanInfo.getCreatedTime()));

        ImageView pictureView = baseViewHolder.getView(R.id.project_publicity_picture);
        // TextUtils.isEmpty treats null and empty the same. Visibility is set in both branches
        // because a recycled row may still carry the previous item's state.
        if (TextUtils.isEmpty(beanInfo.getFile())) {
            pictureView.setVisibility(View.GONE);
        } else {
            pictureView.setVisibility(View.VISIBLE);
            // centerCrop fills the view and trims overflow, and the upload placeholder shows while
            // loading.
            Glide.with(mContext).load(beanInfo.getFile()).centerCrop().placeholder(R.drawable.background_upload_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(pictureView);
        }

        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry with a null or empty url makes the row inert instead of starting
                // WebActivity with nothing to show.
                if (!TextUtils.isEmpty(beanInfo.getUrl())) {
                    WebActivity.start(mContext, beanInfo.getUrl());
                }
            }
        });
    }

}
