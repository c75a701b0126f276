/*
 * Builds the request for an online top-up, in the same way as the deposit request with one extra
 * free-text remark. Chained setters fill the amount, payment type and remark, which are sent under
 * their HttpRename keys to the path from getApi. The reply's Bean returns the payment type and the
 * appPayBody parameters for starting the payment.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 在线充值
 */
public class AppVipWalletPayPayApi implements IRequestApi {

    @HttpRename("payTotal")
    private double payTotal;
    @HttpRename("paymentType")
    private int paymentType;
    /**
     * Free text sent with the top-up; stays null unless setRemark is called.
     */
    @HttpRename("remark")
    private String remark;

    public AppVipWalletPayPayApi setPayTotal(double payTotal) {
        this.payTotal = payTotal;
        return this;
    }

    public AppVipWalletPayPayApi setPaymentType(int paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public AppVipWalletPayPayApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/wallet/pay/pay";
    }

    /**
     * Filled only from the reply JSON by field name, since it has no setters.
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
