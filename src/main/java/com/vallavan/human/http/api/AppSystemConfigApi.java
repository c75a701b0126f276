/*
 * Fetches the system configuration from "app/sysConfig". The request sends no parameters, and the
 * reply maps into Bean. Bean bundles deposit amounts for three member categories, two trade
 * service rates, a withdrawal rate and the payee bank details.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 系统配置信息
 */
public class AppSystemConfigApi implements IRequestApi {



    @Override
    public String getApi() {
        return "app/sysConfig";
    }

    public static class Bean {

        /**
         * The numeric settings are primitive double, so a setting absent from the response keeps
         * the default 0.0 rather than null. Only id is a boxed Long.
         */
        private Long id;
        private double vipDepositInstitution;
        private double vipDepositConstruction;
        private double vipDepositPerson;
        /**
         * The two trade service rates are kept as separate values. The choice between them is left
         * to the caller.
         */
        private double tradeServiceRateLarge;
        private double tradeServiceRateOther;
        private double vipWithdrawalRate;
        private String payeeBankName;
        private String payeeBankCode;
        private String payeeCompanyName;
        private String payeeServicePhone;

        public Long getId() {
            return id;
        }

        public double getVipDepositInstitution() {
            return vipDepositInstitution;
        }

        public double getVipDepositConstruction() {
            return vipDepositConstruction;
        }

        public double getVipDepositPerson() {
            return vipDepositPerson;
        }

        public double getTradeServiceRateLarge() {
            return tradeServiceRateLarge;
        }

        public double getTradeServiceRateOther() {
            return tradeServiceRateOther;
        }

        public double getVipWithdrawalRate() {
            return vipWithdrawalRate;
        }

        public String getPayeeBankName() {
            return payeeBankName;
        }

        public String getPayeeBankCode() {
            return payeeBankCode;
        }

        public String getPayeeCompanyName() {
            return payeeCompanyName;
        }

        public String getPayeeServicePhone() {
            return payeeServicePhone;
        }
    }
}
