/*
 * Binds employment posts to rows. The post type picks the icon beside the title and what the
 * quantity field shows, either remaining bid slots or a formatted worker amount. A fixed set of
 * numeric statuses maps to text labels, and a row tap opens the post's detail screen by id. Every
 * branch sets or clears both the icon and the quantity visibility, so recycled holders never keep
 * stale state.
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

public class CommonEmploymentRecyclerAdapter extends BaseQuickAdapter<ReleaseEmploymentResponse.BeanInfo, BaseViewHolder> {
    /**
     * No grouping separator and always two decimals, so 1234.5 becomes "￥1234.50" and 0 becomes
     * "￥0.00".
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");

    public CommonEmploymentRecyclerAdapter() {
        super(R.layout.item_common_employment_recycler);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReleaseEmploymentResponse.BeanInfo beanInfo) {
        TextView name = baseViewHolder.getView(R.id.common_employment_recycler_name);
        TextView quantity = baseViewHolder.getView(R.id.common_employment_recycler_quantity);
        // For type 1 the field shows the remaining slots, worker bid limit minus bid count; with a
        // limit of 10 and 3 bids it reads 7. The difference is not clamped, so more bids than the
        // limit shows a negative number.
        if (beanInfo.getType() == 1) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_epc);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            name.setCompoundDrawables(drawable, null, null, null);
            quantity.setText(String.format("剩余%d", beanInfo.getWorkerBidLimit() - beanInfo.getBidCount()));
            quantity.setTextColor(Color.parseColor("#A3A3A3"));
            quantity.setVisibility(View.VISIBLE);
        } else if (beanInfo.getType() == 2) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_long);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            name.setCompoundDrawables(drawable, null, null, null);
            // INVISIBLE rather than GONE keeps the field's space, so the row layout does not shift
            // for type 2.
            quantity.setVisibility(View.INVISIBLE);
        } else if (beanInfo.getType() == 3) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_scattered);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            name.setCompoundDrawables(drawable, null, null, null);
            quantity.setText(df.format(beanInfo.getWorkerAmount()));
            quantity.setTextColor(Color.parseColor("#EC2D0E"));
            quantity.setVisibility(View.VISIBLE);
        } else if (beanInfo.getType() == 4) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_hour);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            name.setCompoundDrawables(drawable, null, null, null);
            quantity.setText(df.format(beanInfo.getWorkerAmount()));
            quantity.setTextColor(Color.parseColor("#EC2D0E"));
            quantity.setVisibility(View.VISIBLE);
        } else {
            // Unknown types clear the icon, or a recycled row would keep a previous row's icon.
            name.setCompoundDrawables(null, null, null, null);
            quantity.setText(df.format(beanInfo.getWorkerAmount()));
            quantity.setTextColor(Color.parseColor("#EC2D0E"));
            quantity.setVisibility(View.VISIBLE);
        }
        name.setText(beanInfo.getWorkerTitle());
        baseViewHolder.setText(R.id.common_employment_recycler_location, beanInfo.getWorkerCity());
        baseViewHolder.setText(R.id.common_employment_recycler_time, "发布于：" + TimeUtils.millis2String(beanInfo.getCreatedTime(), "yyyy年MM月dd日 HH:mm"));
        baseViewHolder.setText(R.id.common_employment_recycler_describe, "用工描述：" + beanInfo.getWorkerContent());
        ImageView headPortrait = baseViewHolder.getView(R.id.common_employment_recycler_head_portrait);
        Glide.with(getContext())
                .asBitmap()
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
        baseViewHolder.setText(R.id.common_employment_recycler_company, beanInfo.getVipNickName());
        TextView status = baseViewHolder.getView(R.id.common_employment_recycler_state);
        // Only statuses -2 through 2, 5 and 6 have labels; any other value, such as 3 or 4, shows
        // blank.
        if (beanInfo.getStatus() == -2) {
            status.setText("已取消");
        } else if (beanInfo.getStatus() == -1) {
            status.setText("审核失败");
        } else if (beanInfo.getStatus() == 0) {
            status.setText("审核中");
        } else if (beanInfo.getStatus() == 1) {
            status.setText("招标中");
        } else if (beanInfo.getStatus() == 2) {
            status.setText("派单中");
        } else if (beanInfo.getStatus() == 5) {
            status.setText("签约中");
        } else if (beanInfo.getStatus() == 6) {
            status.setText("施工中");
        } else {
            status.setText("");
        }

        // Every row opens the same detail screen whatever its status or type, keyed by the post
        // id.
        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmploymentDetailsActivity.start(getContext(), beanInfo.getId());
            }
        });
    }
}
