/*
 * Serializable pair of a projectSaleNo and content text, both set only by the constructor and
 * exposed by no getter.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

public class ProjectSaleProgressRequest implements Serializable {

    private String projectSaleNo;
    private String content;

    public ProjectSaleProgressRequest(String projectSaleNo, String content) {
        this.projectSaleNo = projectSaleNo;
        this.content = content;
    }
}
