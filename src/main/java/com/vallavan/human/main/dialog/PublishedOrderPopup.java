/*
 * Shows a dropdown of order-status choices anchored to a TextView and reports which status was
 * tapped. getInstance returns a fresh holder. builder(context) creates the EasyPopup, and in its
 * view callback it binds the eight status TextViews and paints the arrow. setNegativeButton
 * attaches debounced click handlers that report a fixed code and label and then dismiss, and show
 * places the popup at the anchor. Calls must follow the order builder, setNegativeButton, show,
 * because each later step uses fields filled by the step before it.
 */
package com.vallavan.human.main.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.main.R;
import com.vallavan.human.main.view.TriangleDrawable;
import com.zyyoona7.popup.EasyPopup;

public class PublishedOrderPopup {
    /**
     * Creates a popup holder owned by the caller. It takes no context. The actual popup is made by
     * builder(context), which replaces mOrderPop and rebinds the TextViews on each call.
     */
    public static PublishedOrderPopup getInstance() {
        return new PublishedOrderPopup();
    }

    // 审核中、招标中、派单中、签约中、施工中、待验收、已完成、已取消
    private TextView popupPublishedOrderReviewing, popupPublishedOrderBidding, popupPublishedOrderDispatching, popupPublishedOrderSigning, popupPublishedOrderBuilding, popupPublishedOrderAccepting, popupPublishedOrderCompleted, popupPublishedOrderCancelled;

    /**
     * Null until builder() runs. show() and every click handler go through it.
     */
    private EasyPopup mOrderPop;

    public PublishedOrderPopup builder(Context context) {

        mOrderPop = EasyPopup.create()
                .setContentView(context, R.layout.popup_published_order)
                .setAnimationStyle(R.style.TopPopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        // The arrow view gets a TriangleDrawable, built with the size value 12 and
                        // the given color as its background.
                        final View arrowView = view.findViewById(R.id.popup_published_order_arrow);
                        popupPublishedOrderReviewing = view.findViewById(R.id.popup_published_order_reviewing);
                        popupPublishedOrderBidding = view.findViewById(R.id.popup_published_order_bidding);
                        popupPublishedOrderDispatching = view.findViewById(R.id.popup_published_order_dispatching);
                        popupPublishedOrderSigning = view.findViewById(R.id.popup_published_order_signing);
                        popupPublishedOrderBuilding = view.findViewById(R.id.popup_published_order_building);
                        popupPublishedOrderAccepting = view.findViewById(R.id.popup_published_order_accepting);
                        popupPublishedOrderCompleted = view.findViewById(R.id.popup_published_order_completed);
                        popupPublishedOrderCancelled = view.findViewById(R.id.popup_published_order_cancelled);

                        // 箭头背景
                        arrowView.setBackground(new TriangleDrawable(12, Color.parseColor("#0F000000")));
                    }
                })
                .setFocusAndOutsideEnable(true)
                .apply();

        return this;
    }

    /**
     * 设置各状态的点击回调
     */
    public PublishedOrderPopup setNegativeButton(final OnPositiveListener onPositiveListener) {
        // With a null listener no row gets a handler, so tapping a row neither reports a status
        // nor dismisses the popup.
        if (onPositiveListener != null) {
            // 审核中
            ClickUtils.applySingleDebouncing(popupPublishedOrderReviewing, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler reports first and dismisses second, so the listener runs while
                    // the popup is still open. Callers must match on these exact codes: 0, 1, 2
                    // and 3 here, then 6, 7, 8 and -2 below.
                    onPositiveListener.reviewing(0, "审核中");
                    mOrderPop.dismiss();
                }
            });
            // 招标中
            ClickUtils.applySingleDebouncing(popupPublishedOrderBidding, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveListener.bidding(1, "招标中");
                    mOrderPop.dismiss();
                }
            });
            // 派单中
            ClickUtils.applySingleDebouncing(popupPublishedOrderDispatching, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveListener.dispatching(2, "派单中");
                    mOrderPop.dismiss();
                }
            });
            // 签约中
            ClickUtils.applySingleDebouncing(popupPublishedOrderSigning, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveListener.signing(3, "签约中");
                    mOrderPop.dismiss();
                }
            });
            // 施工中
            ClickUtils.applySingleDebouncing(popupPublishedOrderBuilding, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code jumps from 3 to 6 here, so 4 and 5 are never reported by this
                    // popup.
                    onPositiveListener.building(6, "施工中");
                    mOrderPop.dismiss();
                }
            });
            // 待验收
            ClickUtils.applySingleDebouncing(popupPublishedOrderAccepting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveListener.accepting(7, "待验收");
                    mOrderPop.dismiss();
                }
            });
            // 已完成
            ClickUtils.applySingleDebouncing(popupPublishedOrderCompleted, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveListener.completed(8, "已完成");
                    mOrderPop.dismiss();
                }
            });
            // 已取消
            ClickUtils.applySingleDebouncing(popupPublishedOrderCancelled, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This status reports the only negative code, -2.
                    onPositiveListener.cancelled(-2, "已取消");
                    mOrderPop.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * Each method receives the same code and label that its row sends, so an implementer can route
     * either by the method or by the value.
     */
    public interface OnPositiveListener {
        void reviewing(int typeCode, String typeText);    // 审核中

        void bidding(int typeCode, String typeText);      // 招标中

        void dispatching(int typeCode, String typeText);  // 派单中

        void signing(int typeCode, String typeText);      // 签约中

        void building(int typeCode, String typeText);     // 施工中

        void accepting(int typeCode, String typeText);    // 待验收

        void completed(int typeCode, String typeText);    // 已完成

        void cancelled(int typeCode, String typeText);    // 已取消
    }

    /**
     * 显示Pop
     */
    public void show(TextView orderState) {
        // The last argument lifts the popup by a quarter of the anchor's height using integer
        // division. An 80-pixel anchor gives -20, and an anchor with zero height (not yet laid
        // out) gives no shift.
        mOrderPop.showAtAnchorView(orderState,
                2,  // 垂直方向位置
                0,  // 水平方向位置
                0,
                -orderState.getHeight() / 4);
    }
}
