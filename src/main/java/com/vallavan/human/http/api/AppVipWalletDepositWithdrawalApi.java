/*
 * Collects the fields of a wallet money request: a type code, an amount, a name and reason, and
 * either an aliAccount or three bank card fields. getApi names app/vip/wallet/depositWithdrawal,
 * each setter assigns one field and returns this so calls chain, and the reply carries only a msg
 * string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class AppVipWalletDepositWithdrawalApi implements IRequestApi {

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
     * type is a primitive int, so a request built without setType carries 0; no constant in this
     * class says which number means what.
     */
    public AppVipWalletDepositWithdrawalApi setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * amount is a string, so the caller decides its formatting, for example "100.50"; nothing here
     * parses or range-checks it.
     */
    public AppVipWalletDepositWithdrawalApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public AppVipWalletDepositWithdrawalApi setName(String name) {
        this.name = name;
        return this;
    }

    public AppVipWalletDepositWithdrawalApi setReason(String reason) {
        this.reason = reason;
        return this;
    }

    /**
     * The aliAccount field and the three bank fields are independent; nothing here requires one
     * group or the other, so the caller sets whichever applies and the rest stay null.
     */
    public AppVipWalletDepositWithdrawalApi setAliAccount(String aliAccount) {
        this.aliAccount = aliAccount;
        return this;
    }

    public AppVipWalletDepositWithdrawalApi setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
        return this;
    }

    public AppVipWalletDepositWithdrawalApi setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public AppVipWalletDepositWithdrawalApi setBankCode(String bankCode) {
        this.bankCode = bankCode;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/wallet/depositWithdrawal";
    }


    public static final class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }

}
