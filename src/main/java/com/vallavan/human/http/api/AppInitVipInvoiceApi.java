/*
 * Takes no parameters. Its Bean holds ten String values (header, taxpayerNo, registeredAddress,
 * registeredPhone, bankName, bankCode, email, contactName, contactPhone and sendAddress), each
 * read through a plain getter.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取会员发票信息
 */
public class AppInitVipInvoiceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/vipInvoice";
    }

    /**
     * All ten fields have getters and no setters, so no other class can change a Bean through its
     * methods.
     */
    public final static class Bean {

        private String header;
        private String taxpayerNo;
        private String registeredAddress;
        private String registeredPhone;
        private String bankName;
        private String bankCode;
        private String email;
        private String contactName;
        private String contactPhone;
        private String sendAddress;

        public String getHeader() {
            return header;
        }

        public String getTaxpayerNo() {
            return taxpayerNo;
        }

        public String getRegisteredAddress() {
            return registeredAddress;
        }

        public String getRegisteredPhone() {
            return registeredPhone;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getEmail() {
            return email;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getSendAddress() {
            return sendAddress;
        }
    }
}
