/*
 * Builds the request for paying a deposit. The caller sets the amount and the payment type through
 * chained setters, and the HTTP library sends them under the names given by HttpRename to the path
 * from getApi. The reply is read into Bean, whose appPayBody carries the parameters used to start
 * the payment.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 缴纳保证金
 */
public class AppVipWalletPayDepositPayApi implements IRequestApi {

    @HttpRename("payTotal")
    private double payTotal;
    @HttpRename("paymentType")
    private int paymentType;

    public AppVipWalletPayDepositPayApi setPayTotal(double payTotal) {
        this.payTotal = payTotal;
        return this;
    }

    public AppVipWalletPayDepositPayApi setPaymentType(int paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/wallet/pay/depositPay";
    }

    /**
     * Has no setters, so its fields are filled only by matching keys in the reply JSON to these
     * field names.
     */
    public final static class Bean {

        // 支付方式 1微信 2支付宝
        private int paymentType;
        // 调起支付的参数
        private String appPayBody;

        public int getPaymentType() {
            return paymentType;
        }

        public String getAppPayBody() {
            return appPayBody;
        }
    }
}
