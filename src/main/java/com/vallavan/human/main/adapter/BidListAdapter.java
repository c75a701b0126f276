/*
 * Lists bids, showing each bidder's avatar as a round image and the bid's creation time. Items
 * hold no click handling; the adapter only binds data to the row layout.
 */
package com.vallavan.human.main.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppProjectBidApi;
import com.vallavan.human.main.R;

public class BidListAdapter extends BaseQuickAdapter<AppProjectBidApi.BeanInfo, BaseViewHolder> {

    public BidListAdapter() {
        super(R.layout.item_bid_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppProjectBidApi.BeanInfo beanInfo) {
        ImageView headPortrait = baseViewHolder.getView(R.id.bid_list_head_portrait);
        // asBitmap makes Glide hand a Bitmap to the custom target, which the target then rounds.
        Glide.with(getContext())
                .asBitmap()
                .load(beanInfo.getVipAvatar())
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The super call sets the square bitmap first, and the next line replaces
                        // it with a rounded copy.
                        super.setResource(resource);
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });
        // No pattern is given, so the utility's default date-time format applies.
        baseViewHolder.setText(R.id.bid_list_time, TimeUtils.millis2String(beanInfo.getCreatedTime()));
    }
}
