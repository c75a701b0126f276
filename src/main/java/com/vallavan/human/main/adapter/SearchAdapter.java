/*
 * Binds one search-result row per employment posting into item_search_recycler using
 * BaseQuickAdapter's convert callback. The posting's type picks the icon beside the title and
 * decides whether the right-hand figure shows remaining bid slots, a price in red, or is hidden.
 * The status code picks a label. The publisher avatar is loaded through Glide and rounded before
 * display. Tapping a row opens EmploymentDetailsActivity for that posting's id. Because views are
 * recycled, each branch sets every property it touches so that no value from an earlier row
 * survives.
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

public class SearchAdapter extends BaseQuickAdapter<ReleaseEmploymentResponse.BeanInfo, BaseViewHolder> {

    /**
     * Yuan prefix, at least one integer digit and exactly two decimals, rounded with
     * DecimalFormat's default HALF_EVEN mode: 5 becomes "￥5.00", 0.5 becomes "￥0.50" and 1234.567
     * becomes "￥1234.57"; shared by every row of this adapter.
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");

    public SearchAdapter() {
        super(R.layout.item_search_recycler);
    }

    /**
     * Runs on every bind, including rebinds of recycled holders, so the icon, quantity text,
     * colour and visibility are all assigned in each branch rather than left at earlier values.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReleaseEmploymentResponse.BeanInfo beanInfo) {
        TextView item_search_recycler_name = baseViewHolder.getView(R.id.item_search_recycler_name);
        TextView item_search_recycler_quantity = baseViewHolder.getView(R.id.item_search_recycler_quantity);
        // 按类型区分图标和数量显示
        if (beanInfo.getType() == 1) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_epc);
            // setCompoundDrawables draws with the drawable's current bounds, so without this the
            // icon would have zero size; the same step repeats in each typed branch.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            item_search_recycler_name.setCompoundDrawables(drawable, null, null, null);
            // Shows the remaining bid slots, for example a bid limit of 10 with 3 bids gives
            // "剩余7", in grey instead of the red used for prices.
            item_search_recycler_quantity.setText(String.format("剩余%d", beanInfo.getWorkerBidLimit() - beanInfo.getBidCount()));
            item_search_recycler_quantity.setTextColor(Color.parseColor("#A3A3A3"));
            item_search_recycler_quantity.setVisibility(View.VISIBLE);
        } else if (beanInfo.getType() == 2) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_long);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            item_search_recycler_name.setCompoundDrawables(drawable, null, null, null);
            // INVISIBLE rather than GONE keeps the quantity's space in the layout, so the rest of
            // the row does not shift for this type.
            item_search_recycler_quantity.setVisibility(View.INVISIBLE);
        } else if (beanInfo.getType() == 3) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_scattered);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            item_search_recycler_name.setCompoundDrawables(drawable, null, null, null);
            // Types 3 and 4 and any unknown type show the worker amount through df in red, for
            // example 200 becomes "￥200.00".
            item_search_recycler_quantity.setText(df.format(beanInfo.getWorkerAmount()));
            item_search_recycler_quantity.setTextColor(Color.parseColor("#EC2D0E"));
            item_search_recycler_quantity.setVisibility(View.VISIBLE);
        } else if (beanInfo.getType() == 4) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_hour);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            item_search_recycler_name.setCompoundDrawables(drawable, null, null, null);
            item_search_recycler_quantity.setText(df.format(beanInfo.getWorkerAmount()));
            item_search_recycler_quantity.setTextColor(Color.parseColor("#EC2D0E"));
            item_search_recycler_quantity.setVisibility(View.VISIBLE);
        } else {
            // Unknown types get no icon; clearing it stops a recycled row from keeping the icon of
            // the posting it showed before.
            item_search_recycler_name.setCompoundDrawables(null, null, null, null);
            item_search_recycler_quantity.setText(df.format(beanInfo.getWorkerAmount()));
            item_search_recycler_quantity.setTextColor(Color.parseColor("#EC2D0E"));
            item_search_recycler_quantity.setVisibility(View.VISIBLE);
        }
        item_search_recycler_name.setText(beanInfo.getWorkerTitle());
        baseViewHolder.setText(R.id.item_search_recycler_location, beanInfo.getWorkerCity());
        baseViewHolder.setText(R.id.item_search_recycler_time, "发布于：" + TimeUtils.millis2String(beanInfo.getCreatedTime()));
        baseViewHolder.setText(R.id.item_search_recycler_describe, "用工描述：" + beanInfo.getWorkerContent());
        ImageView headPortrait = baseViewHolder.getView(R.id.item_search_recycler_head_portrait);
        // Loads the avatar as a Bitmap so it can be rounded, with the same default head icon used
        // while loading and on failure, and caches it on disk.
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
                        // super first sets the plain bitmap on the view, then this line replaces
                        // it with the rounded copy from ImageUtils.toRound.
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }

                });
        baseViewHolder.setText(R.id.item_search_recycler_company, beanInfo.getVipName());
        TextView item_search_recycler_state = baseViewHolder.getView(R.id.item_search_recycler_state);
        // Maps status codes to labels; codes not listed, such as 3 or 4, get empty text, which
        // also clears a label left from a recycled row.
        if (beanInfo.getStatus() == -2) {
            item_search_recycler_state.setText("已取消");
        } else if (beanInfo.getStatus() == -1) {
            item_search_recycler_state.setText("审核失败");
        } else if (beanInfo.getStatus() == 0) {
            item_search_recycler_state.setText("审核中");
        } else if (beanInfo.getStatus() == 1) {
            item_search_recycler_state.setText("招标中");
        } else if (beanInfo.getStatus() == 2) {
            item_search_recycler_state.setText("派单中");
        } else if (beanInfo.getStatus() == 5) {
            item_search_recycler_state.setText("签约中");
        } else if (beanInfo.getStatus() == 6) {
            item_search_recycler_state.setText("施工中");
        } else {
            item_search_recycler_state.setText("");
        }
        // 点击事件
        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // applySingleDebouncing drops rapid repeat taps, so one burst opens the details
                // screen once, keyed by this posting's id.
                EmploymentDetailsActivity.start(getContext(), beanInfo.getId());
            }
        });
    }

}
