/*
 * T is the type the data part is parsed into, for example an API's Bean.
 */
package com.vallavan.human.http.model;

/**
 *    desc   : 统一接口数据结构 {"code":200,"msg":"…","data":…}
 */
public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * 是否请求成功
     */
    public boolean isRequestSucceed() {
        // Only 200 counts as success; any other code, such as 0 or 500, is a failure, and
        // RequestHandler raises msg as the error.
        return code == 200;
    }
}
