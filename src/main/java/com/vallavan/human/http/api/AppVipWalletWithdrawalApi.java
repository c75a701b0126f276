/*
 * Carries the same request body as AppVipWalletDepositWithdrawalApi, a type code, amount, name,
 * reason, an aliAccount and bank card fields, but aims it at app/vip/wallet/withdrawal. Setters
 * assign one field each and return the instance, and the reply Bean exposes only a msg string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class AppVipWalletWithdrawalApi implements IRequestApi {

    /**
     * 类型
     */
    @HttpRename("type")
    private int type;

    /**
     * 金额
     */
    @HttpRename("amount")
    private String amount;

    /**
     * 姓名
     */
    @HttpRename("name")
    private String name;

    /**
     * 提现原因
     */
    @HttpRename("reason")
    private String reason;

    /**
     * 支付宝
     */
    @HttpRename("aliAccount")
    private String aliAccount;

    /**
     * 银行卡 提现电话
     */
    @HttpRename("bankPhone")
    private String bankPhone;

    /**
     * 银行卡 银行名称
     */
    @HttpRename("bankName")
    private String bankName;

    /**
     * 银行卡 银行卡号
     */
    @HttpRename("bankCode")
    private String bankCode;


    /**
     * Without setType the int stays 0; no constant here says which number means what.
     */
    public AppVipWalletWithdrawalApi setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * The amount travels as text, such as "200" or "200.00", exactly as passed; no parsing or
     * range check happens here.
     */
    public AppVipWalletWithdrawalApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public AppVipWalletWithdrawalApi setName(String name) {
        this.name = name;
        return this;
    }

    public AppVipWalletWithdrawalApi setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public AppVipWalletWithdrawalApi setAliAccount(String aliAccount) {
        this.aliAccount = aliAccount;
        return this;
    }

    /**
     * Nothing checks that phone, bank name and card code are set together, so a partial set is
     * stored as given.
     */
    public AppVipWalletWithdrawalApi setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
        return this;
    }

    public AppVipWalletWithdrawalApi setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public AppVipWalletWithdrawalApi setBankCode(String bankCode) {
        this.bankCode = bankCode;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/wallet/withdrawal";
    }


    public static final class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }

}
