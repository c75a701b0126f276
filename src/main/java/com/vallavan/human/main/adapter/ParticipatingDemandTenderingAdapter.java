/*
 * Lists demands the user is bidding on; each row offers a cancel-bid button and opens the details
 * on tap. convert fills in the type icon, the remaining slots for type 1, the publish time, the
 * description, a rounded avatar, a nickname and a fixed 投标中 state. It then attaches two debounced
 * listeners: the cancel button passes the project id to OnParticipatingDemandTenderingClick, and
 * the rest of the row opens EmploymentDetailsActivity in mode 101. Cancelling is done by whoever
 * registers the listener; with none set, the button does nothing.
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
 * 参与的需求：投标中，每行可取消投标
 */
public class ParticipatingDemandTenderingAdapter extends BaseQuickAdapter<ReleaseEmploymentResponse.BeanInfo, BaseViewHolder> {
    private OnParticipatingDemandTenderingClick onParticipatingDemandTenderingClick;

    public ParticipatingDemandTenderingAdapter() {
        super(R.layout.item_participating_demand_tendering);
    }

    public void setOnParticipatingDemandTenderingClick(OnParticipatingDemandTenderingClick onParticipatingDemandTenderingClick) {
        this.onParticipatingDemandTenderingClick = onParticipatingDemandTenderingClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReleaseEmploymentResponse.BeanInfo beanInfo) {
        TextView itemName = helper.getView(R.id.item_participating_demand_tendering_name);
        TextView itemQuantity = helper.getView(R.id.item_participating_demand_tendering_quantity);
        Drawable drawable = null;
        // A type outside 1 to 4 leaves drawable null, which clears the icon of a recycled row.
        if (beanInfo.getType() == 1) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_epc);
        } else if (beanInfo.getType() == 2) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_long);
        } else if (beanInfo.getType() == 3) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_scattered);
        } else if (beanInfo.getType() == 4) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_hour);
        }
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        itemName.setCompoundDrawables(drawable, null, null, null);
        // Only type 1 (投标) has bid slots, e.g. 10 and 3 give "剩余7".
        if (beanInfo.getType() == 1) {
            itemQuantity.setVisibility(View.VISIBLE);
            itemQuantity.setTextColor(Color.parseColor("#FFA3A3A3"));
            itemQuantity.setText(String.format("剩余%d", beanInfo.getWorkerBidLimit() - beanInfo.getBidCount()));
        } else {
            // INVISIBLE rather than GONE keeps the count's space, so rows of every type line up.
            itemQuantity.setVisibility(View.INVISIBLE);
        }
        itemName.setText(beanInfo.getWorkerTitle());

        // createdTime is epoch milliseconds, rendered as year, month, day, hour and minute.
        helper.setText(R.id.item_participating_demand_tendering_time, "发布于：" + TimeUtils.millis2String(beanInfo.getCreatedTime(), "yyyy年MM月dd日 HH:mm"));
        helper.setText(R.id.item_participating_demand_tendering_describe, "用工描述：" + beanInfo.getWorkerContent());
        ImageView headPortrait = helper.getView(R.id.item_participating_demand_tendering_head_portrait);
        // asBitmap gives setResource a Bitmap that ImageUtils.toRound makes circular. The head
        // icon stands in while loading and when the load fails.
        Glide.with(getContext()).asBitmap()
                .load(beanInfo.getVipAvatar())
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The superclass sets the square bitmap first; the next line swaps in the
                        // rounded copy.
                        super.setResource(resource);
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });
        helper.setText(R.id.item_participating_demand_tendering_company, beanInfo.getVipNickName());
        // Fixed text: the list holds bids in progress, so no status is read from the item.
        helper.setText(R.id.item_participating_demand_tendering_state, "投标中");

        TextView cancelTender = helper.getView(R.id.item_participating_demand_tendering_cancel);
        // The button sits inside the row, so its own listener handles taps on it and the row
        // listener below handles taps elsewhere.
        ClickUtils.applySingleDebouncing(cancelTender, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onParticipatingDemandTenderingClick != null) {
                    // 项目id
                    onParticipatingDemandTenderingClick.cancelTender(beanInfo.getId());
                }
            }
        });
        // Each bind replaces the recycled row's listeners, so the beanInfo captured here is the
        // item the row shows now.
        ClickUtils.applySingleDebouncing(helper.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 101: the details offer to withdraw the bid
                EmploymentDetailsActivity.start(getContext(), beanInfo.getId(), 101);
            }
        });
    }

    public interface OnParticipatingDemandTenderingClick {
        void cancelTender(String projectId);
    }
}
