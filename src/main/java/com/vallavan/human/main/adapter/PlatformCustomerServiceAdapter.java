/*
 * Lists platform customer-service contacts, one row per bean showing its phone and name. Tapping a
 * row hands the phone number to an optional OnContentListener set through setOnContentListener.
 * While no listener is set, taps do nothing.
 */
package com.vallavan.human.main.adapter;

import android.view.View;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppServiceUserApi;
import com.vallavan.human.main.R;

/**
 * 平台客服
 */
public class PlatformCustomerServiceAdapter extends BaseQuickAdapter<AppServiceUserApi.BeanInfo, BaseViewHolder> {

    private OnContentListener onContentListener;

    public PlatformCustomerServiceAdapter() {
        super(R.layout.item_platform_customer_service);
    }

    public void setOnContentListener(OnContentListener onContentListener) {
        this.onContentListener = onContentListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppServiceUserApi.BeanInfo beanInfo) {
        baseViewHolder.setText(R.id.platform_customer_service_number, beanInfo.getPhone());
        baseViewHolder.setText(R.id.platform_customer_service_name, beanInfo.getName());

        // The handler is replaced on each bind and captures the current bean; repeat taps in quick
        // succession are dropped by the debouncer.
        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentListener != null) {
                    // The phone number travels in the attrId parameter with contentType fixed at
                    // 1, so the receiver must read both together.
                    onContentListener.content(1, beanInfo.getPhone());
                }
            }
        });
    }

    public interface OnContentListener {
        void content(int contentType, String attrId);
    }
}
