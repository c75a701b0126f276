/*
 * Fieldless request to app/vip/wallet/balance. The reply's walletAmount is a double, unlike the
 * int wallet fields of LoginInfoResponse.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;

public class AppVipWalletBalanceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/vip/wallet/balance";
    }


    public static final class Bean {

        private double walletAmount;

        public double getWalletAmount() {
            return walletAmount;
        }
    }

}
