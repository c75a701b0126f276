/*
 * Wraps the raw map returned by an authorization call. It copies resultStatus, memo and result,
 * then splits result on '&' and '=' to pull out result_code and alipay_open_id. Other keys are
 * ignored. If result is null or empty, both parsed fields stay null.
 */
package com.vallavan.human.main.listener;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：authV2 返回的 resultStatus、result；result 形如 "success=true&result_code=200&alipay_open_id=...&..."。
 */
public class AuthResult {
    private String resultStatus;
    private String memo;
    private String result;
    private String resultCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets 去掉 result 里各值外面的引号或大括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
        result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each pair is split at its first '=', so a value that itself contains '=' is kept whole.
        // A pair with no '=' is skipped. If a key repeats, the later value wins. Example:
        // "result_code=200&x" gives resultCode "200", and "x" is skipped.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    /**
     * Strips exactly one outer pair, and only when the first and last characters match as quotes
     * or as braces. "\"200\"" becomes "200". "{a" and a lone "\"" are returned unchanged.
     */
    private static String removeBrackets(String value) {
        if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\""))
                || (value.startsWith("{") && value.endsWith("}")))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * 9000 为成功
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 200 为授权成功
     */
    public String getResultCode() {
        return resultCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    /**
     * 支付宝的原始应答，失败提示里接在文字后面
     */
    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
