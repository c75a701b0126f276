/*
 * Wraps a single nickname, fixed at construction, in a Serializable object without getters.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

public class VipUserInfoResponse implements Serializable {

    private String nickName;

    public VipUserInfoResponse(String nickName) {
        this.nickName = nickName;
    }
}
