/*
 * Serializable pair of a double payment total and a remark, both fixed at construction.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

public class RemittanceResponse implements Serializable {

    private double payTotal;
    private String remark;

    public RemittanceResponse(double payTotal, String remark) {
        this.payTotal = payTotal;
        this.remark = remark;
    }
}
