/*
 * Bundles six identity-verification values into a Serializable object, fixed at construction.
 * There are no getters or setters, so the values go out as part of the serialized object.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

public class VipRealNameResponse implements Serializable {
    private int type;
    private String name;
    private String businessType;
    private String authInfo;
    private String personIdNo;
    private int personLevel;

    public VipRealNameResponse(int type, String name, String businessType, String authInfo, String personIdNo, int personLevel) {
        this.type = type;
        this.name = name;
        this.businessType = businessType;
        this.authInfo = authInfo;
        this.personIdNo = personIdNo;
        this.personLevel = personLevel;
    }
}
