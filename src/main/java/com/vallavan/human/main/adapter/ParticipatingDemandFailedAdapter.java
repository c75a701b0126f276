/*
 * Lists demands the user took part in but did not win, reusing the cancelled-work row layout with
 * a fixed rejection line and state label. convert shows a work-type icon beside the title and a
 * remaining-slots count for type 1. It also sets the publish time, the description, a rounded
 * avatar and a nickname, then wires a row tap to the details screen in lost-bid mode. Each varying
 * view is set in both branches, since rows are recycled.
 */
package com.vallavan.human.main.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.EmploymentDetailsActivity;

/**
 * 参与的需求：未中标。行布局同已取消列表（item_work_cancel_recycler）
 */
public class ParticipatingDemandFailedAdapter extends BaseQuickAdapter<ReleaseEmploymentResponse.BeanInfo, BaseViewHolder> {

    public ParticipatingDemandFailedAdapter() {
        super(R.layout.item_work_cancel_recycler);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReleaseEmploymentResponse.BeanInfo helper) {
        TextView name = holder.getView(R.id.item_work_cancel_recycler_name);
        TextView quantity = holder.getView(R.id.item_work_cancel_recycler_quantity);
        Drawable drawable = null;
        // A type outside 1 to 4 leaves drawable null, so setCompoundDrawables clears a recycled
        // row's icon.
        if (helper.getType() == 1) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_epc);
        } else if (helper.getType() == 2) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_long);
        } else if (helper.getType() == 3) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_scattered);
        } else if (helper.getType() == 4) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_hour);
        }
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        name.setCompoundDrawables(drawable, null, null, null);
        // Only type 1 (投标) has bid slots, e.g. 10 and 3 give "剩余7".
        if (helper.getType() == 1) {
            quantity.setVisibility(View.VISIBLE);
            quantity.setTextColor(Color.parseColor("#FFA3A3A3"));
            quantity.setText(String.format("剩余%d", helper.getWorkerBidLimit() - helper.getBidCount()));
        } else {
            // INVISIBLE keeps the count's space, so titles line up across types.
            quantity.setVisibility(View.INVISIBLE);
        }
        name.setText(helper.getWorkerTitle());
        // Fixed text: every row in this list is a lost bid, so neither the reason nor the state is
        // read from the item.
        holder.setText(R.id.item_work_cancel_recycler_rejection_reasons, "很遗憾，您未中标");
        // createdTime is epoch milliseconds, shown as year, month, day, hour and minute.
        holder.setText(R.id.item_work_cancel_recycler_time, "发布于：" + TimeUtils.millis2String(helper.getCreatedTime(), "yyyy年MM月dd日 HH:mm"));
        holder.setText(R.id.item_work_cancel_recycler_describe, "用工描述：" + helper.getWorkerContent());
        ImageView headPortrait = holder.getView(R.id.item_work_cancel_recycler_head_portrait);
        // asBitmap hands setResource a Bitmap that ImageUtils.toRound makes circular. The default
        // head icon shows while loading and on failure.
        Glide.with(getContext()).asBitmap().load(helper.getVipAvatar()).placeholder(R.drawable.icon_head_portrait).error(R.drawable.icon_head_portrait).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(headPortrait) {
            @Override
            protected void setResource(Bitmap resource) {
                // The superclass shows the square bitmap first; the next line replaces it with the
                // rounded copy.
                super.setResource(resource);
                headPortrait.setImageBitmap(ImageUtils.toRound(resource));
            }
        });
        holder.setText(R.id.item_work_cancel_recycler_company, helper.getVipNickName());
        holder.setText(R.id.item_work_cancel_recycler_state, "未中标");

        // Debounced so a double tap starts one details screen. Each bind replaces the recycled
        // row's listener, so helper is the item the row shows now.
        ClickUtils.applySingleDebouncing(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 102: the details show the bid as lost
                EmploymentDetailsActivity.start(getContext(), helper.getId(), 102);
            }
        });
    }
}
