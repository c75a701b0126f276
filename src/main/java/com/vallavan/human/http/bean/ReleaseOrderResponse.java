/*
 * Models one page of order records: content holds BeanInfo rows and totalElements a count. Each
 * row gathers ids, the milestone timestamps of the order, agreed price and schedule, publisher and
 * worker profile fields, location and text of the project, and invoice and comment markers. Both
 * classes implement Serializable so a page or a single row can pass through Java serialization,
 * for example in a Bundle. The outer class is read-only, while rows have a setter per field.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Has no constructor arguments and no setters, so its two private fields can only be filled by
 * reflection, such as by a JSON parser.
 */
public class ReleaseOrderResponse implements Serializable {

    private List<BeanInfo> content;
    /**
     * A primitive int, so it reads 0 rather than null when never assigned; it is not derived from
     * content's size.
     */
    private int totalElements;

    /**
     * Returns the list reference itself, so a caller that adds or removes items changes this
     * object's state.
     */
    public List<BeanInfo> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    /**
     * Must implement Serializable too, because serializing the outer object walks into every
     * element of content and would throw NotSerializableException otherwise.
     */
    public static class BeanInfo implements Serializable {

        /**
         * The ids are strings, so compare them with equals rather than ==.
         */
        private String id;
        private String projectId;
        private String projectBidId;
        private String vipWalletLogId;
        private String saleNo;
        private String vipId;
        private String winner;
        private String workerVipId;
        /**
         * workerVipType and workerVipPersonLevel are plain ints with no constants here to name
         * their values.
         */
        private int workerVipType;
        private int workerVipPersonLevel;
        /**
         * The eight timestamps from createdTime to cancelTime are primitive longs, so a time that
         * was never assigned reads as 0 and cannot be told apart from a real 0.
         */
        private long createdTime;
        private long payTime;
        private long vipSignTime;
        private long workerSignTime;
        private long constructionTime;
        private long applyCheckTime;
        private long doneTime;
        private long cancelTime;
        /**
         * projectType is a long while vipType and workerVipType are ints; casting it to int
         * truncates values above 2147483647.
         */
        private long projectType;
        /**
         * status is an int with no mapping defined in this class; its meaning is decided by the
         * code that reads it.
         */
        private int status;
        /**
         * The money fields signAmount, signPrice, platAmount and applyCheckAmount are doubles, so
         * sums carry binary rounding error: 0.1 + 0.2 gives 0.30000000000000004, which shows if
         * printed without formatting.
         */
        private double signAmount;
        private int signDays;
        /**
         * signDays is numeric, but signDaysStart and signDaysLimit are strings and need parsing
         * before any arithmetic.
         */
        private String signDaysStart;
        private String signDaysLimit;
        private double signPrice;
        private String signRemark;
        private double platAmount;
        private double applyCheckAmount;
        private String applyCheckRemark;

        /**
         * 发布者会员信息
         */
        private int vipType;
        /**
         * The publisher strings stay null if never assigned, so display code must handle null.
         */
        private String vipNickName;
        private String vipName;
        private String vipUserName;
        private String vipAvatar;

        /**
         * 接单者信息
         */
        private String workerVipNickName;
        /**
         * The worker strings mirror the publisher ones and are likewise null until assigned.
         */
        private String workerVipName;
        private String workerVipUserName;
        private String workerVipAvatar;

        /**
         * 招标配置
         */
        private int projectWorkerBidLimit;
        private String projectWorkerProvince;
        private String projectWorkerCity;
        private String projectWorkerArea;
        private String projectWorkerAddress;
        /**
         * The coordinates default to 0.0 when never assigned, which is itself a valid point, so a
         * missing location cannot be detected from these fields alone.
         */
        private double projectWorkerAddressLatitude;
        private double projectWorkerAddressLongitude;
        private String projectWorkerTitle;
        private String projectWorkerContent;

        /**
         * projectAdmin is an int whose values this class does not define.
         */
        private int projectAdmin;

        /**
         * 发票信息
         */
        private int hasInvoice;

        /**
         * 评论信息
         */
        private int hasComment;

        public String getId() {
            return id;
        }

        /**
         * Setters assign directly, with no validation or null check, so a row holds whatever a
         * caller passes.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectBidId() {
            return projectBidId;
        }

        public void setProjectBidId(String projectBidId) {
            this.projectBidId = projectBidId;
        }

        public String getVipWalletLogId() {
            return vipWalletLogId;
        }

        public void setVipWalletLogId(String vipWalletLogId) {
            this.vipWalletLogId = vipWalletLogId;
        }

        public String getSaleNo() {
            return saleNo;
        }

        /**
         * saleNo is stored as given; no format is enforced on the string.
         */
        public void setSaleNo(String saleNo) {
            this.saleNo = saleNo;
        }

        public String getVipId() {
            return vipId;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        public String getWinner() {
            return winner;
        }

        public void setWinner(String winner) {
            this.winner = winner;
        }

        public String getWorkerVipId() {
            return workerVipId;
        }

        public void setWorkerVipId(String workerVipId) {
            this.workerVipId = workerVipId;
        }

        public int getWorkerVipType() {
            return workerVipType;
        }

        public void setWorkerVipType(int workerVipType) {
            this.workerVipType = workerVipType;
        }

        public int getWorkerVipPersonLevel() {
            return workerVipPersonLevel;
        }

        public void setWorkerVipPersonLevel(int workerVipPersonLevel) {
            this.workerVipPersonLevel = workerVipPersonLevel;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public long getPayTime() {
            return payTime;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public long getVipSignTime() {
            return vipSignTime;
        }

        public void setVipSignTime(long vipSignTime) {
            this.vipSignTime = vipSignTime;
        }

        public long getWorkerSignTime() {
            return workerSignTime;
        }

        public void setWorkerSignTime(long workerSignTime) {
            this.workerSignTime = workerSignTime;
        }

        public long getConstructionTime() {
            return constructionTime;
        }

        public void setConstructionTime(long constructionTime) {
            this.constructionTime = constructionTime;
        }

        public long getApplyCheckTime() {
            return applyCheckTime;
        }

        public void setApplyCheckTime(long applyCheckTime) {
            this.applyCheckTime = applyCheckTime;
        }

        public long getDoneTime() {
            return doneTime;
        }

        public void setDoneTime(long doneTime) {
            this.doneTime = doneTime;
        }

        public long getCancelTime() {
            return cancelTime;
        }

        public void setCancelTime(long cancelTime) {
            this.cancelTime = cancelTime;
        }

        /**
         * Returns the full long; see the field comment for the width difference from the other
         * type fields.
         */
        public long getProjectType() {
            return projectType;
        }

        public void setProjectType(long projectType) {
            this.projectType = projectType;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Any int is accepted, including values the reading code may not recognise.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public double getSignAmount() {
            return signAmount;
        }

        /**
         * Accepts any double, including negative values, NaN or infinity, since nothing is
         * checked.
         */
        public void setSignAmount(double signAmount) {
            this.signAmount = signAmount;
        }

        public int getSignDays() {
            return signDays;
        }

        public void setSignDays(int signDays) {
            this.signDays = signDays;
        }

        public String getSignDaysStart() {
            return signDaysStart;
        }

        /**
         * Stored verbatim; the string is not checked to be a number or a date.
         */
        public void setSignDaysStart(String signDaysStart) {
            this.signDaysStart = signDaysStart;
        }

        public String getSignDaysLimit() {
            return signDaysLimit;
        }

        public void setSignDaysLimit(String signDaysLimit) {
            this.signDaysLimit = signDaysLimit;
        }

        public double getSignPrice() {
            return signPrice;
        }

        public void setSignPrice(double signPrice) {
            this.signPrice = signPrice;
        }

        public String getSignRemark() {
            return signRemark;
        }

        public void setSignRemark(String signRemark) {
            this.signRemark = signRemark;
        }

        public double getPlatAmount() {
            return platAmount;
        }

        public void setPlatAmount(double platAmount) {
            this.platAmount = platAmount;
        }

        public double getApplyCheckAmount() {
            return applyCheckAmount;
        }

        /**
         * Like the other amount setters, this stores the double unchanged, with no rounding.
         */
        public void setApplyCheckAmount(double applyCheckAmount) {
            this.applyCheckAmount = applyCheckAmount;
        }

        public String getApplyCheckRemark() {
            return applyCheckRemark;
        }

        public void setApplyCheckRemark(String applyCheckRemark) {
            this.applyCheckRemark = applyCheckRemark;
        }

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public String getVipNickName() {
            return vipNickName;
        }

        public void setVipNickName(String vipNickName) {
            this.vipNickName = vipNickName;
        }

        public String getVipName() {
            return vipName;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public String getVipUserName() {
            return vipUserName;
        }

        public void setVipUserName(String vipUserName) {
            this.vipUserName = vipUserName;
        }

        public String getVipAvatar() {
            return vipAvatar;
        }

        public void setVipAvatar(String vipAvatar) {
            this.vipAvatar = vipAvatar;
        }

        public String getWorkerVipNickName() {
            return workerVipNickName;
        }

        public void setWorkerVipNickName(String workerVipNickName) {
            this.workerVipNickName = workerVipNickName;
        }

        public String getWorkerVipName() {
            return workerVipName;
        }

        public void setWorkerVipName(String workerVipName) {
            this.workerVipName = workerVipName;
        }

        public String getWorkerVipUserName() {
            return workerVipUserName;
        }

        public void setWorkerVipUserName(String workerVipUserName) {
            this.workerVipUserName = workerVipUserName;
        }

        public String getWorkerVipAvatar() {
            return workerVipAvatar;
        }

        public void setWorkerVipAvatar(String workerVipAvatar) {
            this.workerVipAvatar = workerVipAvatar;
        }

        public int getProjectWorkerBidLimit() {
            return projectWorkerBidLimit;
        }

        public void setProjectWorkerBidLimit(int projectWorkerBidLimit) {
            this.projectWorkerBidLimit = projectWorkerBidLimit;
        }

        public String getProjectWorkerProvince() {
            return projectWorkerProvince;
        }

        public void setProjectWorkerProvince(String projectWorkerProvince) {
            this.projectWorkerProvince = projectWorkerProvince;
        }

        public String getProjectWorkerCity() {
            return projectWorkerCity;
        }

        public void setProjectWorkerCity(String projectWorkerCity) {
            this.projectWorkerCity = projectWorkerCity;
        }

        public String getProjectWorkerArea() {
            return projectWorkerArea;
        }

        public void setProjectWorkerArea(String projectWorkerArea) {
            this.projectWorkerArea = projectWorkerArea;
        }

        public String getProjectWorkerAddress() {
            return projectWorkerAddress;
        }

        public void setProjectWorkerAddress(String projectWorkerAddress) {
            this.projectWorkerAddress = projectWorkerAddress;
        }

        public double getProjectWorkerAddressLatitude() {
            return projectWorkerAddressLatitude;
        }

        /**
         * There is no range check, so values outside -90 to 90 are stored as given.
         */
        public void setProjectWorkerAddressLatitude(double projectWorkerAddressLatitude) {
            this.projectWorkerAddressLatitude = projectWorkerAddressLatitude;
        }

        public double getProjectWorkerAddressLongitude() {
            return projectWorkerAddressLongitude;
        }

        /**
         * There is no range check, so values outside -180 to 180 are stored as given.
         */
        public void setProjectWorkerAddressLongitude(double projectWorkerAddressLongitude) {
            this.projectWorkerAddressLongitude = projectWorkerAddressLongitude;
        }

        public String getProjectWorkerTitle() {
            return projectWorkerTitle;
        }

        public void setProjectWorkerTitle(String projectWorkerTitle) {
            this.projectWorkerTitle = projectWorkerTitle;
        }

        public String getProjectWorkerContent() {
            return projectWorkerContent;
        }

        public void setProjectWorkerContent(String projectWorkerContent) {
            this.projectWorkerContent = projectWorkerContent;
        }

        public int getProjectAdmin() {
            return projectAdmin;
        }

        public void setProjectAdmin(int projectAdmin) {
            this.projectAdmin = projectAdmin;
        }

        /**
         * The marker is an int rather than a boolean, so a caller must compare it against a
         * specific number.
         */
        public int getHasInvoice() {
            return hasInvoice;
        }

        public void setHasInvoice(int hasInvoice) {
            this.hasInvoice = hasInvoice;
        }

        /**
         * This is also an int marker whose values are not defined in this class.
         */
        public int getHasComment() {
            return hasComment;
        }

        public void setHasComment(int hasComment) {
            this.hasComment = hasComment;
        }
    }

}
