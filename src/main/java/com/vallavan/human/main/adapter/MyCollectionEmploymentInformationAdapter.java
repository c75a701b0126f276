/*
 * Shows the user's collected employment posts in the same row layout as the general employment
 * list, filled from collection records. convert puts a type icon beside the title and a
 * remaining-slots count for type 1. It also sets the collection time, the description, a round
 * avatar, a nickname and a status label, then makes the row open the post's details. Every view
 * that varies per row is set in every branch, because rows are recycled.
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
import com.vallavan.human.http.api.AppVipCollectionApi;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.EmploymentDetailsActivity;

/**
 * 收藏的用工信息，行布局同用工信息列表（item_common_employment_recycler）
 */
public class MyCollectionEmploymentInformationAdapter extends BaseQuickAdapter<AppVipCollectionApi.BeanInfo, BaseViewHolder> {

    public MyCollectionEmploymentInformationAdapter() {
        super(R.layout.item_common_employment_recycler);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppVipCollectionApi.BeanInfo beanInfo) {
        TextView name = baseViewHolder.getView(R.id.common_employment_recycler_name);
        TextView quantity = baseViewHolder.getView(R.id.common_employment_recycler_quantity);
        // The type picks the icon. Only type 1 shows a quantity (remaining bid slots): a collected
        // entry carries no amount.
        Drawable drawable = null;
        // A type outside 1 to 4 leaves drawable null, which clears any icon a recycled row kept
        // from an earlier item.
        if (beanInfo.getProjectType() == 1) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_epc);
        } else if (beanInfo.getProjectType() == 2) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_long);
        } else if (beanInfo.getProjectType() == 3) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_scattered);
        } else if (beanInfo.getProjectType() == 4) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_hour);
        }
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        name.setCompoundDrawables(drawable, null, null, null);
        if (beanInfo.getProjectType() == 1) {
            // e.g. a limit of 10 with 3 bids shows "剩余7"
            quantity.setText(String.format("剩余%d", beanInfo.getProjectWorkerBidLimit() - beanInfo.getBidCount()));
            quantity.setTextColor(Color.parseColor("#A3A3A3"));
            quantity.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the count's space, so the row layout does not shift
            // between types.
            quantity.setVisibility(View.INVISIBLE);
        }
        name.setText(beanInfo.getProjectWorkerTitle());
        // 收藏记录没有城市
        baseViewHolder.setGone(R.id.common_employment_recycler_location, true);
        // Here createdTime is when the item was collected, in epoch milliseconds, shown as year,
        // month, day, hour and minute.
        baseViewHolder.setText(R.id.common_employment_recycler_time, "收藏于：" + TimeUtils.millis2String(beanInfo.getCreatedTime(), "yyyy年MM月dd日 HH:mm"));
        baseViewHolder.setText(R.id.common_employment_recycler_describe, "用工描述：" + beanInfo.getProjectWorkerContent());
        ImageView headPortrait = baseViewHolder.getView(R.id.common_employment_recycler_head_portrait);
        // asBitmap lets setResource receive a Bitmap that ImageUtils.toRound turns into a circle.
        // The head icon shows while loading and when the avatar url fails.
        Glide.with(getContext())
                .asBitmap()
                .load(beanInfo.getVipAvatar())
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The superclass call shows the square bitmap first; the next line
                        // replaces it at once with the rounded copy.
                        super.setResource(resource);
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });
        baseViewHolder.setText(R.id.common_employment_recycler_company, beanInfo.getVipNickName());
        TextView status = baseViewHolder.getView(R.id.common_employment_recycler_state);
        // Same labels as the employment list; any other status shows no label.
        if (beanInfo.getProjectStatus() == -2) {
            status.setText("已取消");
        } else if (beanInfo.getProjectStatus() == -1) {
            status.setText("审核失败");
        } else if (beanInfo.getProjectStatus() == 0) {
            status.setText("审核中");
        } else if (beanInfo.getProjectStatus() == 1) {
            status.setText("招标中");
        } else if (beanInfo.getProjectStatus() == 2) {
            status.setText("派单中");
        } else if (beanInfo.getProjectStatus() == 5) {
            status.setText("签约中");
        } else if (beanInfo.getProjectStatus() == 6) {
            status.setText("施工中");
        } else {
            status.setText("");
        }

        // Debounced so a double tap opens one details screen.
        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A collected employment entry is collected by its project id.
                EmploymentDetailsActivity.start(getContext(), beanInfo.getCollectionId());
            }
        });
    }
}
