/*
 * Binds each published order into a list row: a type icon beside the title, the posting time, the
 * description, the poster's name and a rounded avatar, then a layout picked by the order's status
 * that shows or hides the order-number strip, the amount, a tip and the action buttons. Each
 * button tap is debounced and sent to the OnPublishedOrderClick listener with the order's sale
 * number, plus a flag or the sign amount for some actions. The listener is read at click time, so
 * it can be set after rows are bound, and taps do nothing while it is unset. A tap on the whole
 * row opens a detail screen chosen by status.
 */
package com.vallavan.human.main.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.bean.ReleaseOrderResponse;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.OrderAcceptingDetailsActivity;
import com.vallavan.human.main.activity.OrderBuildingDetailsActivity;
import com.vallavan.human.main.activity.OrderCompletedDetailsActivity;
import com.vallavan.human.main.activity.OrderSigningDetailsActivity;

import java.text.DecimalFormat;

public class PublishedOrderAdapter extends BaseQuickAdapter<ReleaseOrderResponse.BeanInfo, BaseViewHolder> {
    /**
     * Amounts get a yuan sign, two decimals and no grouping separator, so 1234.5 becomes ￥1234.50.
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");
    private OnPublishedOrderClick onPublishedOrderClick;
    /**
     * Launch context for the detail screens opened on row taps. Every one of them is started with
     * request code 8005.
     */
    private Activity activity;
    /**
     * Every callback gets the order's sale number, not the id shown as the order number on screen.
     */
    public interface OnPublishedOrderClick{
        /**
         * hasInvoice is passed as stored; 1 is the case where the button reads "开票记录", any other
         * value the case where it reads "开发票".
         */
        void invoice(String saleNo, int hasInvoice);
        /**
         * hasComment is passed as stored; 1 matches the "查看评价" label and other values match "评价".
         */
        void evaluate(String saleNo, int hasComment);
        void confirmAcceptance(String saleNo);//确认验收
        void associatedOrder(String saleNo);//关联订单
        void constructionProgress(String saleNo);//施工进度
        void confirmSign(String saleNo, double signAmount);//确认签约
        void cancelSign(String saleNo);//取消签约
    }

    public PublishedOrderAdapter(Activity activity) {
        // Every row inflates item_order_recycler; there is a single view type.
        super(R.layout.item_order_recycler);
        this.activity = activity;
    }

    public void setOnPublishedOrderClick(OnPublishedOrderClick onPublishedOrderClick) {
        this.onPublishedOrderClick = onPublishedOrderClick;
    }

    @Override
    protected void convert(BaseViewHolder holder, ReleaseOrderResponse.BeanInfo beanInfo) {
        TextView orderName = holder.getView(R.id.item_order_recycler_name);
        // Types 1 to 4 each get their own icon. Any other type clears the drawable so that a
        // recycled row does not keep the previous order's icon.
        if (beanInfo.getProjectType() == 1) {
            Drawable icon1 = getContext().getResources().getDrawable(R.drawable.icon_work_type_epc);
            // setCompoundDrawables only draws a drawable that already has bounds, so each icon is
            // sized to its own minimum width and height first.
            icon1.setBounds(0, 0, icon1.getMinimumWidth(), icon1.getMinimumHeight());
            orderName.setCompoundDrawables(icon1, null, null, null);
        } else if (beanInfo.getProjectType() == 2) {
            Drawable icon2 = getContext().getResources().getDrawable(R.drawable.icon_work_type_long);
            icon2.setBounds(0, 0, icon2.getMinimumWidth(), icon2.getMinimumHeight());
            orderName.setCompoundDrawables(icon2, null, null, null);
        } else if (beanInfo.getProjectType() == 3) {
            Drawable icon3 = getContext().getResources().getDrawable(R.drawable.icon_work_type_scattered);
            icon3.setBounds(0, 0, icon3.getMinimumWidth(), icon3.getMinimumHeight());
            orderName.setCompoundDrawables(icon3, null, null, null);
        } else if (beanInfo.getProjectType() == 4) {
            Drawable icon4 = getContext().getResources().getDrawable(R.drawable.icon_work_type_hour);
            icon4.setBounds(0, 0, icon4.getMinimumWidth(), icon4.getMinimumHeight());
            orderName.setCompoundDrawables(icon4, null, null, null);
        } else {
            orderName.setCompoundDrawables(null, null, null, null);
        }
        orderName.setText(beanInfo.getProjectWorkerTitle());
        // The creation time is in milliseconds and is formatted with the device's default time
        // zone and locale.
        holder.setText(R.id.item_order_recycler_time, "发布于：" + TimeUtils.millis2String(beanInfo.getCreatedTime(), "yyyy年MM月dd日 HH:mm"));
        holder.setText(R.id.item_order_recycler_describe, "用工描述：" + beanInfo.getProjectWorkerContent());
        holder.setText(R.id.item_order_recycler_company, beanInfo.getVipNickName());
        ImageView headPortrait = holder.getView(R.id.item_order_recycler_head_portrait);
        // The avatar is loaded as a bitmap so that setResource below can receive it and round it.
        // The same head icon serves as both placeholder and error image.
        Glide.with(getContext()).asBitmap()
                .load(beanInfo.getVipAvatar())
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        // super.setResource shows the square bitmap first, and it is then replaced
                        // at once with the rounded copy from ImageUtils.toRound.
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });
        RelativeLayout orderNumberAll = holder.getView(R.id.item_order_recycler_order_number_all);
        TextView orderNumber = holder.getView(R.id.item_order_recycler_order_number);
        TextView orderNumberState = holder.getView(R.id.item_order_recycler_order_number_state);
        View lineOne = holder.getView(R.id.item_order_recycler_line_one);
        TextView quantity = holder.getView(R.id.item_order_recycler_quantity);
        TextView state = holder.getView(R.id.item_order_recycler_state);
        View lineTwo = holder.getView(R.id.item_order_recycler_line_two);
        RelativeLayout orderStateAll = holder.getView(R.id.item_order_recycler_order_state_all);
        TextView orderTip = holder.getView(R.id.item_order_recycler_order_tip);
        TextView associatedOrder = holder.getView(R.id.item_order_recycler_associated_order);
        TextView signContract = holder.getView(R.id.item_order_recycler_sign_contract);
        TextView constructionProgress = holder.getView(R.id.item_order_recycler_construction_progress);
        TextView confirmAcceptance = holder.getView(R.id.item_order_recycler_confirm_acceptance);
        TextView invoice = holder.getView(R.id.item_order_recycler_invoice);
        TextView associatedOrder2 = holder.getView(R.id.item_order_recycler_associated_order_two);
        TextView evaluate = holder.getView(R.id.item_order_recycler_evaluate);
        // The second associated-order button is hidden for every status up front. Only status 8
        // with type 2 shows it again.
        associatedOrder2.setVisibility(View.GONE);
        // Statuses 3 and 4 share one layout and differ only in the tip text and the label on
        // signContract. That button's click handler checks the status again to choose between
        // confirming and cancelling. The amount and state views are INVISIBLE, not GONE, so they
        // keep their space.
        if (beanInfo.getStatus() == 3) {// 对方发起签约 ---》“确认签约”
            orderNumberAll.setVisibility(View.VISIBLE);
            orderNumber.setText(String.format("订单编号：%s", beanInfo.getId()));
            orderNumberState.setText("签约中");
            lineOne.setVisibility(View.VISIBLE);
            quantity.setVisibility(View.INVISIBLE);
            state.setVisibility(View.INVISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            orderStateAll.setVisibility(View.VISIBLE);
            orderTip.setText("对方发起签约合作");
            orderTip.setVisibility(View.VISIBLE);
            // During signing, only the long-term type 2 offers the associated-order button.
            if (beanInfo.getProjectType() == 2) {
                associatedOrder.setVisibility(View.VISIBLE);
            } else {
                associatedOrder.setVisibility(View.GONE);
            }
            signContract.setText("确认签约");
            signContract.setVisibility(View.VISIBLE);
            constructionProgress.setVisibility(View.GONE);
            confirmAcceptance.setVisibility(View.GONE);
            invoice.setVisibility(View.GONE);
            evaluate.setVisibility(View.GONE);
        } else if (beanInfo.getStatus() == 4) {// "等待对方签约" ---》 “取消签约”
            orderNumberAll.setVisibility(View.VISIBLE);
            orderNumber.setText(String.format("订单编号：%s", beanInfo.getId()));
            orderNumberState.setText("签约中");
            lineOne.setVisibility(View.VISIBLE);
            quantity.setVisibility(View.INVISIBLE);
            state.setVisibility(View.INVISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            orderStateAll.setVisibility(View.VISIBLE);
            orderTip.setText("等待对方签约");
            orderTip.setVisibility(View.VISIBLE);
            if (beanInfo.getProjectType() == 2) {
                associatedOrder.setVisibility(View.VISIBLE);
            } else {
                associatedOrder.setVisibility(View.GONE);
            }
            signContract.setText("取消签约");
            signContract.setVisibility(View.VISIBLE);
            constructionProgress.setVisibility(View.GONE);
            confirmAcceptance.setVisibility(View.GONE);
            invoice.setVisibility(View.GONE);
            evaluate.setVisibility(View.GONE);
        } else if (beanInfo.getStatus() == 6) {// 施工中
            orderNumberAll.setVisibility(View.VISIBLE);
            orderNumber.setText(String.format("订单编号：%s", beanInfo.getId()));
            orderNumberState.setText("施工中");
            lineOne.setVisibility(View.VISIBLE);
            if (beanInfo.getProjectType() == 1) {
                quantity.setVisibility(View.INVISIBLE);
                associatedOrder.setVisibility(View.GONE);
                constructionProgress.setVisibility(View.VISIBLE);
            } else if (beanInfo.getProjectType() == 2) {// 长期
                quantity.setVisibility(View.INVISIBLE);
                associatedOrder.setVisibility(View.VISIBLE);
                constructionProgress.setVisibility(View.GONE);
            } else {// 其他类型显示签约金额
                quantity.setVisibility(View.VISIBLE);
                quantity.setTextColor(Color.parseColor("#FFEC2D0E"));
                quantity.setText(df.format(beanInfo.getSignAmount()));
                associatedOrder.setVisibility(View.GONE);
                constructionProgress.setVisibility(View.GONE);
            }
            state.setVisibility(View.INVISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            orderStateAll.setVisibility(View.VISIBLE);
            orderTip.setVisibility(View.GONE);
            signContract.setVisibility(View.GONE);
            confirmAcceptance.setVisibility(View.GONE);
            invoice.setVisibility(View.GONE);
            evaluate.setVisibility(View.GONE);
        } else if (beanInfo.getStatus() == 7) {// 待验收，可以确认验收
            orderNumberAll.setVisibility(View.VISIBLE);
            orderNumber.setText(String.format("订单编号：%s", beanInfo.getId()));
            orderNumberState.setText("待验收");
            lineOne.setVisibility(View.VISIBLE);
            if (beanInfo.getProjectType() == 1) {
                quantity.setVisibility(View.INVISIBLE);
                associatedOrder.setVisibility(View.GONE);
                constructionProgress.setVisibility(View.VISIBLE);
            } else if (beanInfo.getProjectType() == 2) {// 长期
                quantity.setVisibility(View.INVISIBLE);
                associatedOrder.setVisibility(View.VISIBLE);
                constructionProgress.setVisibility(View.GONE);
            } else {// 其他类型显示签约金额
                quantity.setVisibility(View.VISIBLE);
                quantity.setTextColor(Color.parseColor("#FFEC2D0E"));
                quantity.setText(df.format(beanInfo.getSignAmount()));
                associatedOrder.setVisibility(View.GONE);
                constructionProgress.setVisibility(View.GONE);
            }
            state.setVisibility(View.INVISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            orderStateAll.setVisibility(View.VISIBLE);
            orderTip.setVisibility(View.GONE);
            signContract.setVisibility(View.GONE);
            confirmAcceptance.setVisibility(View.VISIBLE);
            invoice.setVisibility(View.GONE);
            evaluate.setVisibility(View.GONE);
        } else if (beanInfo.getStatus() == 8) {// 已完成（有开发票和评价按钮）
            orderNumberAll.setVisibility(View.VISIBLE);
            orderNumber.setText(String.format("订单编号：%s", beanInfo.getId()));
            orderNumberState.setText("已完成");
            lineOne.setVisibility(View.VISIBLE);
            if (beanInfo.getProjectType() == 1 || beanInfo.getProjectType() == 2) {// 类型1和长期不显示金额
                quantity.setVisibility(View.INVISIBLE);
            } else {// 其他类型显示签约金额
                quantity.setVisibility(View.VISIBLE);
                quantity.setTextColor(Color.parseColor("#FFEC2D0E"));
                quantity.setText(df.format(beanInfo.getSignAmount()));
            }
            state.setVisibility(View.INVISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            orderStateAll.setVisibility(View.VISIBLE);
            associatedOrder.setVisibility(View.GONE);
            if (beanInfo.getProjectType() == 2) {// 长期
                associatedOrder2.setVisibility(View.VISIBLE);
            } else {
                associatedOrder2.setVisibility(View.GONE);
            }
            invoice.setVisibility(View.VISIBLE);
            evaluate.setVisibility(View.VISIBLE);
            // When hasComment is 1 the tip is hidden and the button offers to view the evaluation.
            // Otherwise the tip invites an evaluation and the button offers to write one.
            if (beanInfo.getHasComment() == 1) {
                orderTip.setVisibility(View.GONE);
                evaluate.setText("查看评价");
            } else {
                orderTip.setText("可对施工进行评价");
                orderTip.setVisibility(View.VISIBLE);
                evaluate.setText("评价");
            }
            if (beanInfo.getHasInvoice() == 1) {
                invoice.setText("开票记录");
            } else {
                invoice.setText("开发票");
            }
            signContract.setVisibility(View.GONE);
            constructionProgress.setVisibility(View.GONE);
            confirmAcceptance.setVisibility(View.GONE);
        } else if (beanInfo.getStatus() == -2) {
            orderNumberAll.setVisibility(View.GONE);
            lineOne.setVisibility(View.GONE);
            quantity.setText(String.format("投标名额%d", beanInfo.getProjectWorkerBidLimit()));
            quantity.setVisibility(View.VISIBLE);
            state.setText("已取消");
            state.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.GONE);
            orderStateAll.setVisibility(View.GONE);
            confirmAcceptance.setVisibility(View.GONE);
            invoice.setVisibility(View.GONE);
            evaluate.setVisibility(View.GONE);
        }
        // The listeners are set again on every bind so that each one captures this row's beanInfo
        // rather than the order a recycled view showed before. applySingleDebouncing drops
        // repeated taps that come within its debounce window.
        ClickUtils.applySingleDebouncing(invoice, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPublishedOrderClick != null) {
                    onPublishedOrderClick.invoice(beanInfo.getSaleNo(),beanInfo.getHasInvoice());
                }
            }
        });
        ClickUtils.applySingleDebouncing(evaluate, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPublishedOrderClick != null) {
                    onPublishedOrderClick.evaluate(beanInfo.getSaleNo(),beanInfo.getHasComment());
                }
            }
        });
        ClickUtils.applySingleDebouncing(confirmAcceptance, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPublishedOrderClick != null) {
                    onPublishedOrderClick.confirmAcceptance(beanInfo.getSaleNo());
                }
            }
        });
        // Both associated-order buttons send the same callback; which one is visible depends on
        // status and type.
        ClickUtils.applySingleDebouncing(associatedOrder2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPublishedOrderClick != null) {
                    onPublishedOrderClick.associatedOrder(beanInfo.getSaleNo());
                }
            }
        });
        ClickUtils.applySingleDebouncing(associatedOrder, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPublishedOrderClick != null) {
                    onPublishedOrderClick.associatedOrder(beanInfo.getSaleNo());
                }
            }
        });
        ClickUtils.applySingleDebouncing(constructionProgress, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPublishedOrderClick != null) {
                    onPublishedOrderClick.constructionProgress(beanInfo.getSaleNo());
                }
            }
        });
        // Status 3 confirms with the sign amount and status 4 cancels, whatever the type. Other
        // statuses do nothing.
        ClickUtils.applySingleDebouncing(signContract, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPublishedOrderClick != null) {
                    if (beanInfo.getStatus() == 3) {
                        onPublishedOrderClick.confirmSign(beanInfo.getSaleNo(),beanInfo.getSignAmount());
                    } else if (beanInfo.getStatus() == 4) {
                        onPublishedOrderClick.cancelSign(beanInfo.getSaleNo());
                    }
                }
            }
        });
        // A row tap opens the signing details for statuses 3 and 4, the building, accepting or
        // completed details for 6, 7 or 8, and nothing for -2 or any other status.
        ClickUtils.applySingleDebouncing(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (beanInfo.getStatus() == 3) {
                    OrderSigningDetailsActivity.start(activity, beanInfo.getSaleNo(), 8005);
                } else if (beanInfo.getStatus() == 4) {
                    OrderSigningDetailsActivity.start(activity, beanInfo.getSaleNo(), 8005);
                } else if (beanInfo.getStatus() == 6) {
                    OrderBuildingDetailsActivity.start(activity, beanInfo.getSaleNo(), 8005);
                } else if (beanInfo.getStatus() == 7) {
                    OrderAcceptingDetailsActivity.start(activity, beanInfo.getSaleNo(), 8005);
                } else if (beanInfo.getStatus() == 8) {
                    OrderCompletedDetailsActivity.start(activity, beanInfo.getSaleNo(), 8005);
                }
            }
        });
    }
}
