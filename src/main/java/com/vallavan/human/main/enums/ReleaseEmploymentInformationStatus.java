/*
 * Lists the kinds of employment information that can be published, each pairing an integer code
 * with a display label read through getCode and getValue; All has code 0 and an empty label.
 */
package com.vallavan.human.main.enums;

/**
 * @Package: com.vallavan.human.main.enums
 * @ClassName: ReleaseEmploymentInformationStatus
 * @Description: 发布就业信息的枚举
 */
public enum ReleaseEmploymentInformationStatus {
    All(0,""),
    GeneralContracting (1,"发布总包"),
    LongTerm(2,"发布长期"),
    Scattered(3,"发布零散"),
    TechnicalService(4,"发布技术服务");

    private int code;
    private String value;

    ReleaseEmploymentInformationStatus(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
