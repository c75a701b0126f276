/*
 * Fetches administrative regions from "app/region" page by page, filtered by the parent region
 * code pCode. The reply maps into Bean, a total plus a content list of BeanInfo entries, each with
 * its own code, name and parent code. A caller can pass a returned code back as pCode to walk one
 * level down.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 行政区域
 */
public class AppRegionApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    /**
     * int, so it is 0 when setpCode is never called.
     */
    @HttpRename("pCode")
    private int pCode;

    public AppRegionApi setPage(int page){
        this.page = page;
        return this;
    }

    public AppRegionApi setSize(int size){
        this.size = size;
        return this;
    }

    public AppRegionApi setpCode(int pCode){
        this.pCode = pCode;
        return this;
    }

    @Override
    public String getApi() {
        return "app/region";
    }

    public static class Bean {

        private int totalElements;
        private List<BeanInfo> content;

        public int getTotalElements() {
            return totalElements;
        }

        public List<BeanInfo> getContent() {
            return content;
        }
    }

    /**
     * pCode here links each entry to its parent and matches the request's pCode filter.
     */
    public static class BeanInfo{

        //行政编码
        private int code;
        //行政名称
        private String name;
        //上级行政编码
        private int pCode;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getpCode() {
            return pCode;
        }
    }
}
