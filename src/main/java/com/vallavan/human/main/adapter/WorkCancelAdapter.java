/*
 * Fills one recycler row, laid out by item_work_cancel_recycler, for each record the base adapter
 * hands to convert. convert first uses the record's type to choose the title icon, whether the
 * remaining-bid count shows, and which cancellation message appears. It then fills the title,
 * publish time, description, a rounded avatar loaded through Glide, the nickname and a status
 * label. No state is shared between rows.
 */
package com.vallavan.human.main.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.main.R;

import java.text.DecimalFormat;

public class WorkCancelAdapter extends BaseQuickAdapter<ReleaseEmploymentResponse.BeanInfo, BaseViewHolder> {
    public WorkCancelAdapter() {
        super(R.layout.item_work_cancel_recycler);
    }
    private DecimalFormat df = new DecimalFormat("￥##0.00");

    @Override
    protected void convert(BaseViewHolder holder, ReleaseEmploymentResponse.BeanInfo helper) {
        TextView name = holder.getView(R.id.item_work_cancel_recycler_name);
        TextView quantity = holder.getView(R.id.item_work_cancel_recycler_quantity);
        TextView reason = holder.getView(R.id.item_work_cancel_recycler_rejection_reasons);
        // Type 1 shows the bid-type icon and the remaining count, and type 2 hides the count. Any
        // other type leaves the icon, count and reason unchanged, so a reused row keeps its
        // previous values.
        if (helper.getType() == 1){
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_epc);
            // setCompoundDrawables needs bounds already set; without them the icon has zero size
            // and is not drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            name.setCompoundDrawables(drawable,null,null,null);
            quantity.setVisibility(View.VISIBLE);
            quantity.setTextColor(Color.parseColor("#FFA3A3A3"));
            // The remaining count is the bid limit minus bids placed, e.g. a limit of 10 with 3
            // bids gives "剩余7".
            quantity.setText(String.format("剩余%d",helper.getWorkerBidLimit()-helper.getBidCount()));
            reason.setText("您已取消对该用工信息的投标");
        }else if (helper.getType() == 2){
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_long);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            name.setCompoundDrawables(drawable,null,null,null);
            // INVISIBLE rather than GONE keeps the count's space, so the row layout does not
            // shift.
            quantity.setVisibility(View.INVISIBLE);

            reason.setText("您已取消和该用工的签约");
        }
        name.setText(helper.getWorkerTitle());
        // createdTime is read as epoch milliseconds and shown to the minute.
        holder.setText(R.id.item_work_cancel_recycler_time,"发布于："+ TimeUtils.millis2String(helper.getCreatedTime(),"yyyy年MM月dd日 HH:mm"));
        holder.setText(R.id.item_work_cancel_recycler_describe,"用工描述："+helper.getWorkerContent());
        ImageView headPortrait = holder.getView(R.id.item_work_cancel_recycler_head_portrait);
        // The default head image serves as both placeholder and error image, and
        // DiskCacheStrategy.ALL caches both the source and the decoded bitmap.
        Glide.with(getContext()).asBitmap().load(helper.getVipAvatar()).placeholder(R.drawable.icon_head_portrait).error(R.drawable.icon_head_portrait).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(headPortrait) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);

                // This swaps the bitmap super just set for a circular copy, so the avatar appears
                // round.
                headPortrait.setImageBitmap(ImageUtils.toRound(resource));
            }
        });
        holder.setText(R.id.item_work_cancel_recycler_company,helper.getVipNickName());
        TextView state = holder.getView(R.id.item_work_cancel_recycler_state);
        // Status -2 is cancelled, 1 bidding, 2 dispatching and 6 under construction; every other
        // value, 0 included, shows "未中标".
        if (helper.getStatus() == -2){
            state.setText("已取消");
        }else if (helper.getStatus() == 1){
            //招标中
            state.setText("招标中");
        }else if (helper.getStatus() == 2){
            //派单中
            state.setText("派单中");
        }else if (helper.getStatus() == 6){
            //施工中
            state.setText("施工中");
        }else{
            state.setText("未中标");
        }

    }
}
