/*
 * Renders wallet-log rows. The entry type picks the title, and for top-ups and withdrawals the
 * payment or withdrawal channel picks a channel label and, for channels that need checking, a
 * review-status label. The amount is signed and coloured by direction and formatted to two
 * decimals, and the date is shown without a time. mStatusId is supplied through the constructor
 * and kept on the instance.
 */
package com.vallavan.human.main.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppVipWalletLogApi;
import com.vallavan.human.main.R;

import java.text.DecimalFormat;

public class WalletListAdapter extends BaseQuickAdapter<AppVipWalletLogApi.BeanInfo, BaseViewHolder> {

    /**
     * No currency symbol, at least one integer digit and two decimals: 12.5 becomes "12.50" and -3
     * becomes "-3.00".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    private String mStatusId;

    public WalletListAdapter(String mStatusId) {
        super(R.layout.item_wallet_list);
        this.mStatusId = mStatusId;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppVipWalletLogApi.BeanInfo beanInfo) {
        TextView item_wallet_list_title = baseViewHolder.getView(R.id.item_wallet_list_title);
        TextView item_wallet_list_channel = baseViewHolder.getView(R.id.item_wallet_list_channel);
        TextView item_wallet_list_status = baseViewHolder.getView(R.id.item_wallet_list_status);
        // Types 1 and 2 both show the same wage title and hide the channel and status labels.
        if (beanInfo.getType() == 1) {
            item_wallet_list_title.setText("用工工资");
            item_wallet_list_channel.setVisibility(View.GONE);
            item_wallet_list_status.setVisibility(View.GONE);
        } else if (beanInfo.getType() == 2) {
            item_wallet_list_title.setText("用工工资");
            item_wallet_list_channel.setVisibility(View.GONE);
            item_wallet_list_status.setVisibility(View.GONE);
        } else if (beanInfo.getType() == 3) {
            item_wallet_list_title.setText("充值");
            // Channels 1 and 2 show a channel label with no status label.
            if (beanInfo.getChargePaymentType() == 1) {
                item_wallet_list_channel.setText("(微信 )");
                item_wallet_list_channel.setVisibility(View.VISIBLE);
                item_wallet_list_status.setVisibility(View.GONE);
            } else if (beanInfo.getChargePaymentType() == 2) {
                item_wallet_list_channel.setText("(支付宝)");
                item_wallet_list_channel.setVisibility(View.VISIBLE);
                item_wallet_list_status.setVisibility(View.GONE);
            } else if (beanInfo.getChargePaymentType() == 4) {
                item_wallet_list_channel.setText("(对公汇款)");
                item_wallet_list_channel.setVisibility(View.VISIBLE);
                item_wallet_list_status.setVisibility(View.VISIBLE);
                if (beanInfo.getChargeCheckStatus() == 0) {
                    item_wallet_list_status.setText("审核中");
                } else if (beanInfo.getChargeCheckStatus() == 1) {
                    item_wallet_list_status.setText("审核通过");
                } else if (beanInfo.getChargeCheckStatus() == -1) {
                    item_wallet_list_status.setText("审核失败");
                }
            }
        } else if (beanInfo.getType() == 4) {
            item_wallet_list_title.setText("提现");
            // Withdrawal type 2 shows only the channel label.
            if (beanInfo.getWithdrawalType() == 2) {
                item_wallet_list_channel.setText("(支付宝 )");
                item_wallet_list_channel.setVisibility(View.VISIBLE);
                item_wallet_list_status.setVisibility(View.GONE);
            } else if (beanInfo.getWithdrawalType() == 3) {
                item_wallet_list_channel.setText("(银行卡)");
                item_wallet_list_channel.setVisibility(View.VISIBLE);
                item_wallet_list_status.setVisibility(View.VISIBLE);
                if (beanInfo.getWithdrawalCheckStatus() == 0) {
                    item_wallet_list_status.setText("审核中");
                } else if (beanInfo.getWithdrawalCheckStatus() == 1) {
                    item_wallet_list_status.setText("审核通过");
                } else if (beanInfo.getWithdrawalCheckStatus() == -1) {
                    item_wallet_list_status.setText("审核失败");
                }
            }
        }
        TextView item_wallet_list_price = baseViewHolder.getView(R.id.item_wallet_list_price);
        // Zero counts as incoming: an amount of 0 shows "+0.00" in red. 12.5 shows "+12.50" in
        // red, while -3 shows "-3.00" in black, with the minus sign coming from df itself.
        if (beanInfo.getAmount() >= 0) {
            item_wallet_list_price.setTextColor(Color.parseColor("#FF0000"));
            item_wallet_list_price.setText(String.format("+%s", df.format(beanInfo.getAmount())));
        } else {
            item_wallet_list_price.setTextColor(Color.parseColor("#000000"));
            item_wallet_list_price.setText(String.valueOf(df.format(beanInfo.getAmount())));
        }
        // Only the date part of the creation time is shown, in yyyy-MM-dd form.
        baseViewHolder.setText(R.id.item_wallet_list_time, TimeUtils.millis2String(beanInfo.getCreatedTime(), "yyyy-MM-dd"));
    }

}
