/*
 * Renders one row of the user's published employment demands in the layout item_order_recycler.
 * convert sets a type icon, title, publish time, description, poster name and an avatar that is
 * loaded asynchronously and rounded. The status code then decides the state label, whether a bid
 * count or amount appears, and whether the rejection reason shows. Tapping the row opens
 * EmploymentDetailsActivity for the item's id. Views are recycled, so each handled branch sets the
 * visibility of every view it uses.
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

import java.text.DecimalFormat;

public class PublishedDemandAdapter extends BaseQuickAdapter<ReleaseEmploymentResponse.BeanInfo, BaseViewHolder> {

    /**
     * This is the same format as in PublishCancelAdapter: 8 becomes ￥8.00 and 1234.5 becomes
     * ￥1234.50, with no grouping separator.
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");

    public PublishedDemandAdapter() {
        super(R.layout.item_order_recycler);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReleaseEmploymentResponse.BeanInfo beanInfo) {
        TextView itemName = helper.getView(R.id.item_order_recycler_name);

        // Bounds must be set before setCompoundDrawables, which draws at the drawable's own
        // bounds; here they are sized to the drawable's minimum dimensions.
        if (beanInfo.getType() == 1) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_epc);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemName.setCompoundDrawables(drawable, null,null,null);
        }else if (beanInfo.getType() == 2) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_long);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemName.setCompoundDrawables(drawable, null,null,null);
        }else if (beanInfo.getType() == 3) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_scattered);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemName.setCompoundDrawables(drawable, null,null,null);
        }else if (beanInfo.getType() == 4) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_hour);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemName.setCompoundDrawables(drawable, null,null,null);
        }else {
            // Clearing the drawable stops a recycled row from keeping a previous item's type icon.
            itemName.setCompoundDrawables(null, null,null,null);
        }
        itemName.setText(beanInfo.getWorkerTitle());

        helper.setText(R.id.item_order_recycler_time,"发布于：" + TimeUtils.millis2String(beanInfo.getCreatedTime(), "yyyy年MM月dd日 HH:mm"));
        helper.setText(R.id.item_order_recycler_describe,"用工描述：" + beanInfo.getWorkerContent());

        ImageView headPortrait = helper.getView(R.id.item_order_recycler_head_portrait);
        // As in PublishCancelAdapter, the avatar is loaded as a Bitmap so that setResource can
        // swap in a rounded copy. The shared placeholder covers both loading and failure.
        Glide.with(getContext()).asBitmap()
                .load(beanInfo.getVipAvatar())
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });
        helper.setText(R.id.item_order_recycler_company,beanInfo.getVipNickName());

        TextView itemState = helper.getView(R.id.item_order_recycler_state);
        TextView itemQuantity = helper.getView(R.id.item_order_recycler_quantity);
        TextView itemRejectionReasons = helper.getView(R.id.item_order_recycler_rejection_reasons);
        // Only status -1 shows the rejection-reason view. Statuses 0, 1 and 2 hide it with GONE,
        // so the row collapses instead of leaving a blank gap.
        if (beanInfo.getStatus() == -1) {
            itemState.setText("被驳回");
            itemState.setVisibility(View.VISIBLE);

            if (beanInfo.getType() == 1) {
                itemQuantity.setVisibility(View.VISIBLE);
                itemQuantity.setTextColor(Color.parseColor("#FFA3A3A3"));
                // Rejected and under-review type 1 items show the full bid limit, so a limit of 5
                // reads 投标名额5. Status 1 shows the remainder instead.
                itemQuantity.setText(String.format("投标名额%d",beanInfo.getWorkerBidLimit()));
            }else {
                itemQuantity.setVisibility(View.INVISIBLE);
            }

            // The rejection reason is inserted through %s, so a null reason is rendered as the
            // text null.
            itemRejectionReasons.setText(String.format("驳回理由：%s",beanInfo.getRejectReason()));
            itemRejectionReasons.setVisibility(View.VISIBLE);
        }else if (beanInfo.getStatus() == 0) {
            itemState.setText("审核中");
            itemState.setVisibility(View.VISIBLE);

            if (beanInfo.getType() == 1) {
                itemQuantity.setVisibility(View.VISIBLE);
                itemQuantity.setTextColor(Color.parseColor("#FFA3A3A3"));
                itemQuantity.setText(String.format("投标名额%d",beanInfo.getWorkerBidLimit()));
            }else {
                itemQuantity.setVisibility(View.INVISIBLE);
            }
            itemRejectionReasons.setVisibility(View.GONE);
        }else if (beanInfo.getStatus() == 1) {
            itemState.setText("招标中");
            itemState.setVisibility(View.VISIBLE);

            if (beanInfo.getType() == 1) {
                itemQuantity.setVisibility(View.VISIBLE);
                itemQuantity.setTextColor(Color.parseColor("#FFA3A3A3"));
                // A limit of 5 with 2 bids reads 剩余3. The subtraction is not clamped, so it can
                // show a negative number.
                itemQuantity.setText(String.format("剩余%d",beanInfo.getWorkerBidLimit() - beanInfo.getBidCount()));
            }else {
                itemQuantity.setVisibility(View.INVISIBLE);
            }
            itemRejectionReasons.setVisibility(View.GONE);
        }else if (beanInfo.getStatus() == 2) {
            itemState.setText("派单中");
            itemState.setVisibility(View.VISIBLE);

            // During dispatch, types 1 and 2 hide the quantity. Every other type shows the amount,
            // so 150 becomes ￥150.00.
            if (beanInfo.getType() == 1 || beanInfo.getType() == 2) {
                itemQuantity.setVisibility(View.INVISIBLE);
            }else {
                itemQuantity.setVisibility(View.VISIBLE);
                itemQuantity.setTextColor(Color.parseColor("#FFEC2D0E"));
                itemQuantity.setText(df.format(beanInfo.getWorkerAmount()));
            }

            itemRejectionReasons.setVisibility(View.GONE);
        }

        // A new debounced listener is attached on each bind, so a tap uses this row's beanInfo and
        // not one captured when the view held an earlier item. Debouncing ignores repeated taps
        // within a short window, so the details screen is not opened twice. The item's id and the
        // fixed value 103 are passed to EmploymentDetailsActivity.start.
        ClickUtils.applySingleDebouncing(helper.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到用工详情界面
                EmploymentDetailsActivity.start(getContext(), beanInfo.getId(), 103);
            }
        });
    }
}
