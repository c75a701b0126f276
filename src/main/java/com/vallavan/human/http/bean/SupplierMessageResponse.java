/*
 * Serializable holder pairing message content with a supplier id. The Long id may be null, and no
 * getters exist.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

public class SupplierMessageResponse implements Serializable {

    private String content;
    private Long supplierId;

    public SupplierMessageResponse(String content, Long supplierId) {
        this.content = content;
        this.supplierId = supplierId;
    }
}
