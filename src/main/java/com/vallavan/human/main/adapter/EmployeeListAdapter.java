/*
 * Renders an employee roster from AppProjectSaleEmployeeGetApi.BeanInfo rows, one row per person,
 * and reports taps on a row's remove button through OnEmployeeListClick. The caller registers the
 * listener with setOnEmployeeListClick; until it does, taps are ignored.
 */
package com.vallavan.human.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppProjectSaleEmployeeGetApi;
import com.vallavan.human.main.R;

import java.text.DecimalFormat;

/**
 * 员工名单：每行一个员工（姓名、账号、每日工资、工作天数）和移除按钮
 */
public class EmployeeListAdapter extends BaseQuickAdapter<AppProjectSaleEmployeeGetApi.BeanInfo, BaseViewHolder> {
    /**
     * Adds a yuan sign and exactly two decimals with at least one integer digit, e.g. 150 becomes
     * "￥150.00" and 0.5 becomes "￥0.50".
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");
    private OnEmployeeListClick onEmployeeListClick;

    public EmployeeListAdapter() {
        super(R.layout.item_employee_list);
    }

    public void setOnEmployeeListClick(OnEmployeeListClick onEmployeeListClick) {
        this.onEmployeeListClick = onEmployeeListClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppProjectSaleEmployeeGetApi.BeanInfo beanInfo) {
        baseViewHolder.setText(R.id.item_employee_list_name, beanInfo.getVipName());
        baseViewHolder.setText(R.id.item_employee_list_account, beanInfo.getVipUserName());
        baseViewHolder.setText(R.id.item_employee_list_price, "每日工资：" + df.format(beanInfo.getRelatePrice()));
        // e.g. a relateDays of 12 shows "工作天数：12天".
        baseViewHolder.setText(R.id.item_employee_list_days, String.format("工作天数：%d天", beanInfo.getRelateDays()));

        TextView remove = baseViewHolder.getView(R.id.item_employee_list_remove);
        // Debounced so a quick double tap sends one remove request. The listener field is read at
        // tap time, so a listener set after binding still receives taps.
        ClickUtils.applySingleDebouncing(remove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEmployeeListClick != null) {
                    // 员工明细id
                    onEmployeeListClick.EmployeeList(beanInfo.getId());
                }
            }
        });
    }

    public interface OnEmployeeListClick {
        void EmployeeList(String saleEmployeeDetailId);
    }
}
