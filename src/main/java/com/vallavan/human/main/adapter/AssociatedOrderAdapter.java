/*
 * Binds each related sale order to a row showing its id and a text label for its numeric status.
 * Tapping a row opens the detail screen that matches the status, passing the order's sale number,
 * and then cancels the dialog that hosts the list. The host Activity and Dialog are supplied once
 * at construction and shared by every row's click handler.
 */
package com.vallavan.human.main.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppProjectSaleRelatedApi;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.OrderAcceptingDetailsTwoActivity;
import com.vallavan.human.main.activity.OrderBuildingDetailsActivity;
import com.vallavan.human.main.activity.OrderCompletedDetailsActivity;
import com.vallavan.human.main.activity.OrderSigningDetailsActivity;

public class AssociatedOrderAdapter extends BaseQuickAdapter<AppProjectSaleRelatedApi.BeanInfo, BaseViewHolder> {

    private Activity activity;
    /**
     * Cancelled only after a tap has launched a detail screen, so the list closes behind it.
     */
    private Dialog dialog;

    public AssociatedOrderAdapter(Activity activity, Dialog dialog) {
        super(R.layout.item_associated_order);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppProjectSaleRelatedApi.BeanInfo bean) {
        // The row shows the order id, while the click handler navigates with the sale number
        // instead.
        baseViewHolder.setText(R.id.item_associated_order_order_number, bean.getId());
        TextView textView = baseViewHolder.getView(R.id.item_associated_order_order_number_state);
        // Statuses 3 and 4 share one label; status 5 and any unlisted value fall through to blank
        // text.
        if (bean.getStatus() == 3 || bean.getStatus() == 4) {
            textView.setText("签约中");
        } else if (bean.getStatus() == 6) {
            textView.setText("施工中");
        } else if (bean.getStatus() == 7) {
            textView.setText("待验收");
        } else if (bean.getStatus() == 8) {
            textView.setText("已完成");
        } else if (bean.getStatus() == -2) {
            textView.setText("已取消");
        } else {
            // Clearing the text matters because holders are recycled; without it an unknown status
            // would keep the previous row's label.
            textView.setText("");
        }
        // Debouncing stops a quick double tap from starting the same detail screen twice.
        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only statuses 3, 4, 6, 7 and 8 open a screen, and close the dialog. Cancelled (-2)
                // rows and any other status do nothing on tap. Every branch passes the same 8006 code.
                if (bean.getStatus() == 3)
                    OrderSigningDetailsActivity.start(activity, bean.getSaleNo(), 8006);
                else if (bean.getStatus() == 4)
                    OrderSigningDetailsActivity.start(activity, bean.getSaleNo(), 8006);
                else if (bean.getStatus() == 6)
                    OrderBuildingDetailsActivity.start(activity, bean.getSaleNo(), 8006);
                else if (bean.getStatus() == 7)
                    OrderAcceptingDetailsTwoActivity.start(activity, bean.getSaleNo(), 8006);
                else if (bean.getStatus() == 8)
                    OrderCompletedDetailsActivity.start(activity, bean.getSaleNo(), 8006);
                else
                    return;
                dialog.cancel();
            }
        });
    }
}
