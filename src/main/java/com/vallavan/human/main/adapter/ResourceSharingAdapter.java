/*
 * Binds supplier entries into item_resource_sharing rows, showing the name, the founding date, an
 * underlined coloured link and a centre-cropped image. Tapping the link text opens the link in
 * WebActivity. Tapping elsewhere on the row opens ResourceSharingDetailsActivity with the whole
 * entry.
 */
package com.vallavan.human.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppSupplierApi;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.ResourceSharingDetailsActivity;
import com.vallavan.human.main.activity.WebActivity;

public class ResourceSharingAdapter extends BaseQuickAdapter<AppSupplierApi.BeanInfo, BaseViewHolder> {

    /**
     * The context passed in is used for Glide and for the details screen, while the link span
     * launches WebActivity from the adapter's own getContext().
     */
    private Context mContext;

    public ResourceSharingAdapter(Context context) {
        super(R.layout.item_resource_sharing);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, AppSupplierApi.BeanInfo beanInfo) {
        ImageView picture = holder.getView(R.id.resource_sharing_picture);
        TextView link = holder.getView(R.id.resource_sharing_link);

        holder.setText(R.id.resource_sharing_title, beanInfo.getName());
        // The founding time is in milliseconds and is shown as a date only, with no time of day.
        holder.setText(R.id.resource_sharing_time, "成立时间：" + TimeUtils.millis2String(beanInfo.getEstablishTime(), "yyyy年MM月dd日"));
        holder.setText(R.id.resource_sharing_link, beanInfo.getLink());
        // SpanUtils.create() replaces the plain link text set just above with the same text, now
        // coloured, underlined and carrying a click span.
        SpanUtils.with(link)
                .append(beanInfo.getLink())
                .setForegroundColor(Color.parseColor("#FF0A7D6C"))
                .setUnderline()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebActivity.start(getContext(), beanInfo.getLink());
                    }
                })
                .create();
        // The image has a placeholder and no error drawable, so a failed load leaves the view
        // without the placeholder image.
        Glide.with(mContext).load(beanInfo.getImage())
                .centerCrop()
                .placeholder(R.drawable.background_upload_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(picture);
        ClickUtils.applySingleDebouncing(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResourceSharingDetailsActivity.start(mContext,beanInfo);
            }
        });
    }
}
