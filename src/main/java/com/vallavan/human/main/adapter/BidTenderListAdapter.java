/*
 * Binds bids in a tender list: a round avatar, nickname, time, a price line with a red amount, and
 * the description. Taps on the avatar and on the cooperate button are reported through a single
 * OnCooperateWithHimClick listener that the host sets after construction. Until that listener is
 * set, both taps do nothing.
 */
package com.vallavan.human.main.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppProjectBidApi;
import com.vallavan.human.main.R;

public class BidTenderListAdapter extends BaseQuickAdapter<AppProjectBidApi.BeanInfo, BaseViewHolder> {

    /**
     * Stays null until setOnCooperateWithHimClick is called; both click handlers check it before
     * use.
     */
    private OnCooperateWithHimClick onCooperateWithHimClick;

    public BidTenderListAdapter() {
        super(R.layout.item_bid_tender_list);
    }

    public void setOnCooperateWithHimClick(OnCooperateWithHimClick onCooperateWithHimClick) {
        this.onCooperateWithHimClick = onCooperateWithHimClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppProjectBidApi.BeanInfo beanInfo) {
        ImageView headPortrait = baseViewHolder.getView(R.id.bid_tender_list_head_portrait);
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

        baseViewHolder.setText(R.id.bid_tender_list_name, beanInfo.getVipNickName());
        baseViewHolder.setText(R.id.bid_tender_list_time, TimeUtils.millis2String(beanInfo.getCreatedTime(), "yyyy-MM-dd HH:mm"));
        // Builds one styled line: a label, a fixed 12-wide gap, then the amount prefixed with a
        // yuan sign. setForegroundColor applies only to the last appended piece, so only the
        // amount turns opaque red.
        SpanUtils.with(baseViewHolder.getView(R.id.bid_tender_list_price))
                .append("投标价格")
                .appendSpace(12)
                .append("￥" + beanInfo.getAmount())
                .setForegroundColor(Color.parseColor("#FFFF0000"))
                .create();
        baseViewHolder.setText(R.id.bid_tender_list_description, "投标描述：" + beanInfo.getContent());
        // An avatar tap reports the bidder's VIP id, not the bid id.
        ClickUtils.applySingleDebouncing(baseViewHolder.getView(R.id.bid_tender_list_head_portrait), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCooperateWithHimClick != null)
                    onCooperateWithHimClick.headPortrait(beanInfo.getVipId());
            }
        });
        // The cooperate tap passes the bid id together with the bidder's nickname, for use by the
        // host.
        ClickUtils.applySingleDebouncing(baseViewHolder.getView(R.id.bid_tender_list_cooperate_with_him), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCooperateWithHimClick != null)
                    onCooperateWithHimClick.cooperateWithHim(beanInfo.getId(), beanInfo.getVipNickName());
            }
        });
    }

    /**
     * Both callbacks run on the main thread from debounced clicks.
     */
    public interface OnCooperateWithHimClick {
        void cooperateWithHim(String bidTenderId, String userName);

        void headPortrait(String bidPersonnel);
    }
}
