/*
 * Pairs a code with the text shown for it as one option in a dialog; both are set once in the
 * constructor and only read afterwards.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

/**
 * 弹窗选项：编码和显示文字
 */
public class CommonDialogBean implements Serializable {

    private String code;
    private String message;

    public CommonDialogBean(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
