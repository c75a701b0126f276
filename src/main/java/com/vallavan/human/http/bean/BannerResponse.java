/*
 * Holds one carousel item from the server: the image to show, a type code where 2 means a link,
 * and the link address in url.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerResponse implements Serializable {

    //图片地址
    private String image;
    //类型 2：链接
    private int type;
    //链接地址
    private String url;

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
