/*
 * Builds the filtered, paged query for the project list. page and size are primitive ints and so
 * always hold a number. Each filter is a boxed Integer, String or Long that stays null until its
 * setter runs: type, recommend, workerTitle, workerProvince, workerCity, workerArea, the two
 * distance bounds and the three worker type ids. Every setter returns this, so a caller chains
 * only the filters it needs. No reply class is nested here.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 用工信息列表
 */
public class AppProjectGetApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    /**
     * A boxed Integer rather than an int, so an unset type stays null and can be told apart from a
     * real 0. The same holds for recommend, minDistanceKm and maxDistanceKm.
     */
    @HttpRename("type")
    private Integer type;
    @HttpRename("recommend")
    private Integer recommend;
    @HttpRename("workerTitle")
    private String workerTitle;
    @HttpRename("workerProvince")
    private String workerProvince;
    @HttpRename("workerCity")
    private String workerCity;
    @HttpRename("workerArea")
    private String workerArea;
    @HttpRename("minDistanceKm")
    private Integer minDistanceKm;
    @HttpRename("maxDistanceKm")
    private Integer maxDistanceKm;
    /**
     * These are three separate type id levels, each a nullable Long set by its own setter; nothing
     * here ties one level to another.
     */
    @HttpRename("workerType1Id")
    private Long workerType1Id;
    @HttpRename("workerType2Id")
    private Long workerType2Id;
    @HttpRename("workerType3Id")
    private Long workerType3Id;

    public AppProjectGetApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppProjectGetApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppProjectGetApi setType(Integer type) {
        this.type = type;
        return this;
    }

    public AppProjectGetApi setRecommend(Integer recommend) {
        this.recommend = recommend;
        return this;
    }

    public AppProjectGetApi setWorkerTitle(String workerTitle) {
        this.workerTitle = workerTitle;
        return this;
    }

    public AppProjectGetApi setWorkerProvince(String workerProvince) {
        this.workerProvince = workerProvince;
        return this;
    }

    public AppProjectGetApi setWorkerCity(String workerCity) {
        this.workerCity = workerCity;
        return this;
    }

    public AppProjectGetApi setWorkerArea(String workerArea) {
        this.workerArea = workerArea;
        return this;
    }

    public AppProjectGetApi setMinDistanceKm(Integer minDistanceKm) {
        this.minDistanceKm = minDistanceKm;
        return this;
    }

    public AppProjectGetApi setMaxDistanceKm(Integer maxDistanceKm) {
        this.maxDistanceKm = maxDistanceKm;
        return this;
    }

    public AppProjectGetApi setWorkerType1Id(Long workerType1Id) {
        this.workerType1Id = workerType1Id;
        return this;
    }

    public AppProjectGetApi setWorkerType2Id(Long workerType2Id) {
        this.workerType2Id = workerType2Id;
        return this;
    }

    public AppProjectGetApi setWorkerType3Id(Long workerType3Id) {
        this.workerType3Id = workerType3Id;
        return this;
    }

    @Override
    public String getApi() {
        return "app/project";
    }
}
