/*
 * Collects the fields of one new employment posting so that it can be turned into JSON and
 * submitted. type selects which group of fields applies. Type 1 uses the bid limit, the schedule
 * and the four plan texts. Type 2 uses the six level count and price pairs. Types 3 to 5 use the
 * amount and the start and end times. The class sets fields only and checks none of them: it does
 * not clear the groups that belong to other types, and it does not check ranges.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

/**
 * 发布用工信息，转成 json 后作为 param 提交
 */
public class ReleaseEmploymentRequest implements Serializable {

    // 用工性质 1总包 2长期 3调试改造 4技术服务 5商务
    private int type;
    // 工作范围
    private Long workerType1Id;
    /**
     * Second and third levels of the work scope; boxed Long, so a level that is not chosen can
     * stay null instead of 0.
     */
    private Long workerType2Id;
    private Long workerType3Id;
    // 施工地址
    private String workerProvince;
    /**
     * City, area and street text go with the province above; nothing here checks that they agree
     * with each other or with the coordinates.
     */
    private String workerCity;
    private String workerArea;
    private String workerAddress;
    /**
     * Primitive, so it holds 0.0 until a caller sets it.
     */
    private double workerAddressLatitude;
    private double workerAddressLongitude;
    // 标题
    private String workerTitle;
    // 描述
    private String workerContent;
    // 食宿 1包吃包住 2包吃不包住 3不包吃包住 4不包吃不包住
    private int workerAccommodationType;
    // 总包：投标名额、工期、物资进场计划
    private int workerBidLimit;
    /**
     * Free text in whatever form the caller gives it; it is not parsed here.
     */
    private String workerSchedule;
    private String planCabinet;
    private String planElement;
    private String planCopper;
    private String planAccessory;
    // 长期：各等级人数和单价
    private Integer level1Count;
    /**
     * Boxed Integer and Double, so a level left unset stays null and can be told apart from a
     * level with 0 workers or a price of 0.0.
     */
    private Double level1Price;
    private Integer level2Count;
    private Double level2Price;
    private Integer level3Count;
    private Double level3Price;
    private Integer level4Count;
    private Double level4Price;
    private Integer level5Count;
    private Double level5Price;
    private Integer level6Count;
    private Double level6Price;
    // 调试改造、技术服务、商务：金额、开始和完工时间
    private double workerAmount;
    private String workerStartTime;
    private String workerEndTime;

    /**
     * Decides which field group the posting uses (see the class comment); setting a different type
     * does not reset fields already filled for another type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setWorkerType1Id(Long workerType1Id) {
        this.workerType1Id = workerType1Id;
    }

    public void setWorkerType2Id(Long workerType2Id) {
        this.workerType2Id = workerType2Id;
    }

    public void setWorkerType3Id(Long workerType3Id) {
        this.workerType3Id = workerType3Id;
    }

    public void setWorkerProvince(String workerProvince) {
        this.workerProvince = workerProvince;
    }

    public void setWorkerCity(String workerCity) {
        this.workerCity = workerCity;
    }

    public void setWorkerArea(String workerArea) {
        this.workerArea = workerArea;
    }

    public void setWorkerAddress(String workerAddress) {
        this.workerAddress = workerAddress;
    }

    public void setWorkerAddressLatitude(double workerAddressLatitude) {
        this.workerAddressLatitude = workerAddressLatitude;
    }

    public void setWorkerAddressLongitude(double workerAddressLongitude) {
        this.workerAddressLongitude = workerAddressLongitude;
    }

    public void setWorkerTitle(String workerTitle) {
        this.workerTitle = workerTitle;
    }

    public void setWorkerContent(String workerContent) {
        this.workerContent = workerContent;
    }

    public void setWorkerAccommodationType(int workerAccommodationType) {
        this.workerAccommodationType = workerAccommodationType;
    }

    /**
     * Primitive int, so it is 0 if never set, even when type is not 1.
     */
    public void setWorkerBidLimit(int workerBidLimit) {
        this.workerBidLimit = workerBidLimit;
    }

    public void setWorkerSchedule(String workerSchedule) {
        this.workerSchedule = workerSchedule;
    }

    /**
     * The plan and level fields are the only ones in this class that can be read back after being
     * set.
     */
    public String getPlanCabinet() {
        return planCabinet;
    }

    public void setPlanCabinet(String planCabinet) {
        this.planCabinet = planCabinet;
    }

    public String getPlanElement() {
        return planElement;
    }

    public void setPlanElement(String planElement) {
        this.planElement = planElement;
    }

    public String getPlanCopper() {
        return planCopper;
    }

    public void setPlanCopper(String planCopper) {
        this.planCopper = planCopper;
    }

    public String getPlanAccessory() {
        return planAccessory;
    }

    public void setPlanAccessory(String planAccessory) {
        this.planAccessory = planAccessory;
    }

    /**
     * Example: three workers at level 1 paid 200.0 each means setLevel1Count(3) and
     * setLevel1Price(200.0), while levels 2 to 6 stay null.
     */
    public Integer getLevel1Count() {
        return level1Count;
    }

    public void setLevel1Count(Integer level1Count) {
        this.level1Count = level1Count;
    }

    public Double getLevel1Price() {
        return level1Price;
    }

    public void setLevel1Price(Double level1Price) {
        this.level1Price = level1Price;
    }

    public Integer getLevel2Count() {
        return level2Count;
    }

    public void setLevel2Count(Integer level2Count) {
        this.level2Count = level2Count;
    }

    public Double getLevel2Price() {
        return level2Price;
    }

    public void setLevel2Price(Double level2Price) {
        this.level2Price = level2Price;
    }

    public Integer getLevel3Count() {
        return level3Count;
    }

    public void setLevel3Count(Integer level3Count) {
        this.level3Count = level3Count;
    }

    public Double getLevel3Price() {
        return level3Price;
    }

    public void setLevel3Price(Double level3Price) {
        this.level3Price = level3Price;
    }

    public Integer getLevel4Count() {
        return level4Count;
    }

    public void setLevel4Count(Integer level4Count) {
        this.level4Count = level4Count;
    }

    public Double getLevel4Price() {
        return level4Price;
    }

    public void setLevel4Price(Double level4Price) {
        this.level4Price = level4Price;
    }

    public Integer getLevel5Count() {
        return level5Count;
    }

    public void setLevel5Count(Integer level5Count) {
        this.level5Count = level5Count;
    }

    public Double getLevel5Price() {
        return level5Price;
    }

    public void setLevel5Price(Double level5Price) {
        this.level5Price = level5Price;
    }

    public Integer getLevel6Count() {
        return level6Count;
    }

    public void setLevel6Count(Integer level6Count) {
        this.level6Count = level6Count;
    }

    public Double getLevel6Price() {
        return level6Price;
    }

    public void setLevel6Price(Double level6Price) {
        this.level6Price = level6Price;
    }

    /**
     * Used by types 3, 4 and 5; being a primitive, it holds 0.0 for other types unless set.
     */
    public void setWorkerAmount(double workerAmount) {
        this.workerAmount = workerAmount;
    }

    /**
     * Stored exactly as passed; nothing here parses the times or checks that the start comes
     * before workerEndTime.
     */
    public void setWorkerStartTime(String workerStartTime) {
        this.workerStartTime = workerStartTime;
    }

    public void setWorkerEndTime(String workerEndTime) {
        this.workerEndTime = workerEndTime;
    }
}
