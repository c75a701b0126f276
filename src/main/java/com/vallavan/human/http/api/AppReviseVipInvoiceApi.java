/*
 * Sends a member's invoice profile to "app/vipInvoice": the billing identity, the bank data, and
 * the contact and delivery details. Each setter stores one value and returns this for chaining.
 * Every field goes out under the key given by its @HttpRename. The reply is read into Bean, which
 * exposes only a message string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改会员发票信息
 */
public class AppReviseVipInvoiceApi implements IRequestApi {

    /**
     * Every field is a String. Nothing here trims or validates them, so the values go out exactly
     * as set.
     */
    @HttpRename("header")
    private String header;
    @HttpRename("taxpayerNo")
    private String taxpayerNo;
    @HttpRename("registeredAddress")
    private String registeredAddress;
    @HttpRename("registeredPhone")
    private String registeredPhone;
    @HttpRename("bankName")
    private String bankName;
    @HttpRename("bankCode")
    private String bankCode;

    @HttpRename("email")
    private String email;

    /**
     * The last three fields form the contact and delivery block, separate from the registered
     * address and phone above.
     */
    @HttpRename("contactName")
    private String contactName;
    @HttpRename("contactPhone")
    private String contactPhone;
    @HttpRename("sendAddress")
    private String sendAddress;


    public AppReviseVipInvoiceApi setHeader(String header) {
        this.header = header;
        return this;
    }

    public AppReviseVipInvoiceApi setTaxpayerNo(String taxpayerNo) {
        this.taxpayerNo = taxpayerNo;
        return this;
    }

    public AppReviseVipInvoiceApi setRegisteredAddress(String registeredAddress) {
        this.registeredAddress = registeredAddress;
        return this;
    }

    public AppReviseVipInvoiceApi setRegisteredPhone(String registeredPhone) {
        this.registeredPhone = registeredPhone;
        return this;
    }

    public AppReviseVipInvoiceApi setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public AppReviseVipInvoiceApi setBankCode(String bankCode) {
        this.bankCode = bankCode;
        return this;
    }

    public AppReviseVipInvoiceApi setEmail(String email) {
        this.email = email;
        return this;
    }

    public AppReviseVipInvoiceApi setContactName(String contactName) {
        this.contactName = contactName;
        return this;
    }

    public AppReviseVipInvoiceApi setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
        return this;
    }

    public AppReviseVipInvoiceApi setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vipInvoice";
    }

    /**
     * msg is the only value read back. It has no setter, so it is filled only by parsing the
     * response.
     */
    public final static class Bean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
