/*
 * Requests the info string used for Alipay binding from "app/third/aliInfoStr". No parameters are
 * sent, and Bean exposes just that string.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 支付宝绑定
 */
public class AppThirdAliInfoStrApi implements IRequestApi {


    @Override
    public String getApi() {
        return "app/third/aliInfoStr";
    }

    public final static class Bean {

        private String infoStr;

        public String getInfoStr() {
            return infoStr;
        }
    }
}
