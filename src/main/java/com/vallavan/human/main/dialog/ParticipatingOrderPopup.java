/*
 * Shows a dropdown that lets the user pick one of seven order stages to filter by. builder creates
 * the EasyPopup from its layout and, through the view listener, stores the seven stage rows and
 * gives the arrow view a TriangleDrawable background. setNegativeButton binds each row to its own
 * listener method with a fixed stage code and label, then closes the popup. Call builder, then
 * setNegativeButton, then show, because the later calls use mOrderPop and the row fields that
 * builder sets. getInstance keeps no shared state and returns a new popup on every call.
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

/**
 * des:参与的订单状态筛选
 */

public class ParticipatingOrderPopup {
    private TextView popupParticipatingOrderTendering;
    private TextView popupParticipatingOrderSigning;
    private TextView popupParticipatingOrderBuilding;
    private TextView popupParticipatingOrderAccepting;
    private TextView popupParticipatingOrderCompleted;
    private TextView popupParticipatingOrderFailed;
    private TextView popupParticipatingOrderCancelled;
    private EasyPopup mOrderPop;

    /**
     * Unlike the dialogs, nothing is cached here. Every call gives an independent popup that must
     * be built again.
     */
    public static ParticipatingOrderPopup getInstance() {
        return new ParticipatingOrderPopup();
    }


    public ParticipatingOrderPopup() {
    }

    public ParticipatingOrderPopup builder(Context context) {
        mOrderPop = EasyPopup.create().setContentView(context, R.layout.popup_participating_order)
                .setAnimationStyle(R.style.TopPopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        View popupParticipatingOrderArrow = view.findViewById(R.id.popup_participating_order_arrow);
                        popupParticipatingOrderTendering = view.findViewById(R.id.popup_participating_order_tendering);
                        popupParticipatingOrderSigning = view.findViewById(R.id.popup_participating_order_signing);
                        popupParticipatingOrderBuilding = view.findViewById(R.id.popup_participating_order_building);
                        popupParticipatingOrderAccepting = view.findViewById(R.id.popup_participating_order_accepting);
                        popupParticipatingOrderCompleted = view.findViewById(R.id.popup_participating_order_completed);
                        popupParticipatingOrderFailed = view.findViewById(R.id.popup_participating_order_failed);
                        popupParticipatingOrderCancelled = view.findViewById(R.id.popup_participating_order_cancelled);
                        popupParticipatingOrderArrow.setBackground(new TriangleDrawable(12, Color.parseColor("#0F000000")));
                    }
                })
                .setFocusAndOutsideEnable(true)
                .apply();
        return this;
    }

    public ParticipatingOrderPopup setNegativeButton(OnPositiveListener onPositiveListener) {
        // Each row calls its listener method with a fixed code and label: tendering 0, signing 3,
        // building 6, accepting 7, completed 8, failed -1, cancelled -2. The popup is dismissed
        // after the listener returns.
        ClickUtils.applySingleDebouncing(popupParticipatingOrderTendering, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveListener.tendering(0,"投标中");
                mOrderPop.dismiss();
            }
        });
        ClickUtils.applySingleDebouncing(popupParticipatingOrderSigning, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveListener.signing(3,"签约中");
                mOrderPop.dismiss();
            }
        });
        ClickUtils.applySingleDebouncing(popupParticipatingOrderBuilding, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveListener.building(6,"施工中");
                mOrderPop.dismiss();
            }
        });
        ClickUtils.applySingleDebouncing(popupParticipatingOrderAccepting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveListener.accepting(7,"待验收");
                mOrderPop.dismiss();
            }
        });
        ClickUtils.applySingleDebouncing(popupParticipatingOrderCompleted, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveListener.completed(8,"已完成");
                mOrderPop.dismiss();
            }
        });
        ClickUtils.applySingleDebouncing(popupParticipatingOrderFailed, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveListener.failed(-1,"未中标");
                mOrderPop.dismiss();
            }
        });
        ClickUtils.applySingleDebouncing(popupParticipatingOrderCancelled, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveListener.cancelled(-2,"已取消");
                mOrderPop.dismiss();
            }
        });
        return this;
    }



    public void show(TextView view) {
        // The vertical offset is minus a quarter of the anchor's height, using integer division.
        // For example, a 42 px high TextView gives -10, which shifts the popup up by 10 px.
        mOrderPop.showAtAnchorView(view, 2, 0, 0, -view.getHeight() / 4);
    }

    /**
     * The host implements this interface. Every method receives both the numeric stage and its
     * display text, so the caller can filter by the code and show the label.
     */
    public interface OnPositiveListener {
        //投标中
        void tendering(int stage,String stageTxt);

        //签约中
        void signing(int stage,String stageTxt);

        //施工中
        void building(int stage,String stageTxt);

        //待验收
        void accepting(int stage,String stageTxt);

        //已完成
        void completed(int stage,String stageTxt);

        //未中标
        void failed(int stage,String stageTxt);

        //已取消
        void cancelled(int stage,String stageTxt);
    }
}
