/*
 * Copies resultStatus and memo from the raw payment map once, in the constructor. A key missing
 * from the map makes its getter return null.
 */
package com.vallavan.human.main.listener;

import java.util.Map;

/**
 * 支付宝支付结果：payV2 返回的 resultStatus、memo。
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    /**
     * 9000 为支付成功
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 结果说明
     */
    public String getMemo() {
        return memo;
    }
}
