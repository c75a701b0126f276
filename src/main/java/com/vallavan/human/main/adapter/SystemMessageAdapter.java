/*
 * Renders system-message rows with publish time, title and body text. A debounced tap opens the
 * message's URL in WebActivity.
 */
package com.vallavan.human.main.adapter;

import android.view.View;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppMessageApi;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.WebActivity;

public class SystemMessageAdapter extends BaseQuickAdapter<AppMessageApi.BeanInfo, BaseViewHolder> {

    public SystemMessageAdapter() {
        super(R.layout.item_system_message);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppMessageApi.BeanInfo beanInfo) {
        // The publish time in milliseconds is shown to the minute, for example "2024-01-05 09:30"
        // in the pattern's layout.
        baseViewHolder.setText(R.id.item_system_message_time, TimeUtils.millis2String(beanInfo.getPublishTime(), "yyyy-MM-dd HH:mm"));
        baseViewHolder.setText(R.id.item_system_message_title, beanInfo.getTitle());
        baseViewHolder.setText(R.id.item_system_message_details, beanInfo.getContent());
        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The URL is passed as-is; the row has no other click handling.
                WebActivity.start(getContext(), beanInfo.getUrl());
            }

        });
    }

}
