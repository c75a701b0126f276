/*
 * Renders one row of the list of posted work items in the layout item_publish_cancel_recycler.
 * convert chooses an icon and a quantity line from the item's type. It then fills in the title,
 * publish time, description and poster name, loads the avatar asynchronously as a round bitmap,
 * and maps the status code to a label. Rows are recycled, so every view it touches is set again on
 * each bind; otherwise a row would keep the previous item's icon or text.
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

public class PublishCancelAdapter extends BaseQuickAdapter<ReleaseEmploymentResponse.BeanInfo, BaseViewHolder> {
    /**
     * Formats amounts with the ￥ sign, at least one integer digit and exactly two decimals: 12.5
     * becomes ￥12.50 and 0 becomes ￥0.00.
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");

    public PublishCancelAdapter() {
        super(R.layout.item_publish_cancel_recycler);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReleaseEmploymentResponse.BeanInfo item) {
        TextView itemName = helper.getView(R.id.item_publish_cancel_recycler_name);
        TextView itemQuantity = helper.getView(R.id.item_publish_cancel_recycler_quantity);

        // setCompoundDrawables draws a drawable at its own bounds, so each branch first sets the
        // bounds to the drawable's minimum size; without setBounds the icon would not be drawn.
        if (item.getType() == 1) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_epc);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemName.setCompoundDrawables(drawable, null,null,null);

            itemQuantity.setVisibility(View.VISIBLE);
            itemQuantity.setTextColor(Color.parseColor("#FFA3A3A3"));
            // Remaining bid slots are the limit minus bids placed, so a limit of 5 with 2 bids
            // shows 剩余3. The difference is not clamped, so more bids than the limit shows a
            // negative number.
            itemQuantity.setText(String.format("剩余%d",item.getWorkerBidLimit() - item.getBidCount()));
        }else if (item.getType() == 2) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_long);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemName.setCompoundDrawables(drawable, null,null,null);

            // INVISIBLE rather than GONE keeps the quantity's space in the row, so the layout does
            // not shift between types.
            itemQuantity.setVisibility(View.INVISIBLE);
        }else if (item.getType() == 3) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_scattered);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemName.setCompoundDrawables(drawable, null,null,null);

            itemQuantity.setVisibility(View.VISIBLE);
            itemQuantity.setTextColor(Color.parseColor("#FFEC2D0E"));
            itemQuantity.setText(df.format(item.getWorkerAmount()));
        }else if (item.getType() == 4) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_hour);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemName.setCompoundDrawables(drawable, null,null,null);

            itemQuantity.setVisibility(View.VISIBLE);
            itemQuantity.setTextColor(Color.parseColor("#FFEC2D0E"));
            itemQuantity.setText(df.format(item.getWorkerAmount()));
        }else {
            // Unknown types get no icon, which also clears any icon left by a recycled row, and
            // they show the amount as types 3 and 4 do.
            itemName.setCompoundDrawables(null, null,null,null);

            itemQuantity.setVisibility(View.VISIBLE);
            itemQuantity.setTextColor(Color.parseColor("#FFEC2D0E"));
            itemQuantity.setText(df.format(item.getWorkerAmount()));
        }
        itemName.setText(item.getWorkerTitle());

        // createdTime is taken as epoch milliseconds and rendered as year, month, day, hour and
        // minute.
        helper.setText(R.id.item_publish_cancel_recycler_time,"发布于：" + TimeUtils.millis2String(item.getCreatedTime(), "yyyy年MM月dd日 HH:mm"));
        helper.setText(R.id.item_publish_cancel_recycler_describe,"用工描述：" + item.getWorkerContent());

        ImageView headPortrait = helper.getView(R.id.item_publish_cancel_recycler_head_portrait);
        // The avatar is loaded as a Bitmap so the custom target can round it. The same placeholder
        // is shown while loading and when loading fails.
        Glide.with(getContext()).asBitmap()
                .load(item.getVipAvatar())
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The superclass sets the square bitmap first, and it is then replaced by
                        // a rounded copy. Placeholder and error drawables do not pass through
                        // setResource, so they are not rounded.
                        super.setResource(resource);
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });
        helper.setText(R.id.item_publish_cancel_recycler_company, item.getVipNickName());

        TextView itemState = helper.getView(R.id.item_publish_cancel_recycler_state);
        // Only -2, 1, 2 and 6 have their own labels; every other status code shows 未中标.
        if (item.getStatus() == -2) {
            itemState.setText("已取消");
        }else if (item.getStatus() == 1) {
            itemState.setText("招标中");
        }else if (item.getStatus() == 2) {
            itemState.setText("派单中");
        }else if (item.getStatus() == 6) {
            itemState.setText("施工中");
        }else {

            itemState.setText("未中标");
        }
    }
}
