/*
 * Carries one page of employment postings from the server and lets each posting be passed between
 * screens. The outer class holds the postings on this page and a total count. Each BeanInfo is
 * filled from JSON by field name and can also be written to an Android Parcel and read back from
 * one. Because a Parcel stores only values in sequence, not names, the Parcel constructor and
 * writeToParcel must handle the same fields in the same order with matching read and write types.
 * CREATOR is what Android uses to rebuild an instance. After creation, only hasBid, enableGrab and
 * hasCollect can change.
 */
package com.vallavan.human.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 用工信息分页数据
 */
public class ReleaseEmploymentResponse implements Serializable {

    /**
     * Postings on this page; stays null if the reply has no content key.
     */
    private List<BeanInfo> content;
    /**
     * Total reported by the server, which on a paged reply can be larger than content.size().
     */
    private int totalElements;

    public List<BeanInfo> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    /**
     * 通过 Intent 传递；构造方法与 writeToParcel 的字段顺序必须一致
     */
    public static class BeanInfo implements Parcelable {

        /**
         * Ids are strings here, including the work-scope ids below, even though the request sends
         * the scope ids as Long.
         */
        private String id;
        private String vipId;
        // 用工性质 1总包 2长期 3调试改造 4技术服务 5商务
        private int type;
        // 状态
        private int status;
        // 创建时间
        private long createdTime;
        // 驳回原因
        private String rejectReason;
        // 发布者会员信息
        private int vipType;
        /**
         * Nickname, real name and avatar of the member who published the posting; they are copied
         * as received and not looked up here.
         */
        private String vipNickName;
        private String vipName;
        private String vipAvatar;
        // 工作范围
        private String workerType1Id;
        private String workerType1Name;
        private String workerType2Id;
        private String workerType2Name;
        private String workerType3Id;
        private String workerType3Name;
        // 施工地址
        private String workerProvince;
        private String workerCity;
        private String workerArea;
        private String workerAddress;
        /**
         * Coordinates as doubles; the Parcel constructor and writeToParcel both use readDouble and
         * writeDouble for them.
         */
        private double workerAddressLatitude;
        private double workerAddressLongitude;
        // 标题、描述、图片（逗号分隔）
        private String workerTitle;
        private String workerContent;
        private String workerImages;
        // 食宿 1包吃包住 2包吃不包住 3不包吃包住 4不包吃不包住
        private int workerAccommodationType;
        // 总包：投标名额、工期、物资进场计划
        private int workerBidLimit;
        private String workerSchedule;
        private String planCabinet;
        private String planElement;
        private String planCopper;
        private String planAccessory;
        // 长期：各等级人数和单价
        private int level1Count;
        /**
         * Primitive here, unlike the boxed request fields, so a level missing from the reply reads
         * as a count of 0 and a price of 0.0.
         */
        private double level1Price;
        private int level2Count;
        private double level2Price;
        private int level3Count;
        private double level3Price;
        private int level4Count;
        private double level4Price;
        private int level5Count;
        private double level5Price;
        private int level6Count;
        private double level6Price;
        // 调试改造、技术服务、商务：金额、开始和完工时间
        private double workerAmount;
        private String workerStartTime;
        private String workerEndTime;
        // 已投标人数
        private int bidCount;
        // 投标金额
        private double bidAmount;
        // 当前用户是否为发布者 1是
        private int projectAdmin;
        // 当前用户的投标、订单、抢单、收藏状态
        private int hasBid;
        /**
         * Read-only after creation, unlike hasBid, enableGrab and hasCollect, which have setters.
         */
        private int hasSale;
        private int enableGrab;
        private int hasCollect;

        /**
         * No-argument constructor for building an empty instance before its fields are filled, as
         * JSON parsing does.
         */
        public BeanInfo() {
        }

        /**
         * Rebuilds a posting from a Parcel written by writeToParcel. Each read takes the next
         * value in sequence. Example: if writeToParcel wrote a new string after vipId and this
         * constructor did not read it, type would receive that value and every later field would
         * be shifted by one.
         */
        protected BeanInfo(Parcel in) {
            // A null string written with writeString comes back as null from readString, so fields
            // absent from the JSON survive the round trip as null.
            id = in.readString();
            vipId = in.readString();
            type = in.readInt();
            status = in.readInt();
            // Written as a long and read as a long; reading it with readInt would take only part
            // of the value and misalign the fields after it.
            createdTime = in.readLong();
            rejectReason = in.readString();
            vipType = in.readInt();
            vipNickName = in.readString();
            vipName = in.readString();
            vipAvatar = in.readString();
            workerType1Id = in.readString();
            workerType1Name = in.readString();
            workerType2Id = in.readString();
            workerType2Name = in.readString();
            workerType3Id = in.readString();
            workerType3Name = in.readString();
            workerProvince = in.readString();
            workerCity = in.readString();
            workerArea = in.readString();
            workerAddress = in.readString();
            workerAddressLatitude = in.readDouble();
            workerAddressLongitude = in.readDouble();
            workerTitle = in.readString();
            workerContent = in.readString();
            workerImages = in.readString();
            workerAccommodationType = in.readInt();
            workerBidLimit = in.readInt();
            workerSchedule = in.readString();
            planCabinet = in.readString();
            planElement = in.readString();
            planCopper = in.readString();
            planAccessory = in.readString();
            // Counts and prices alternate level by level, from 1 to 6, the same way writeToParcel
            // writes them.
            level1Count = in.readInt();
            level1Price = in.readDouble();
            level2Count = in.readInt();
            level2Price = in.readDouble();
            level3Count = in.readInt();
            level3Price = in.readDouble();
            level4Count = in.readInt();
            level4Price = in.readDouble();
            level5Count = in.readInt();
            level5Price = in.readDouble();
            level6Count = in.readInt();
            level6Price = in.readDouble();
            workerAmount = in.readDouble();
            workerStartTime = in.readString();
            workerEndTime = in.readString();
            // Bid totals and the current user's status flags come last in both methods.
            bidCount = in.readInt();
            bidAmount = in.readDouble();
            projectAdmin = in.readInt();
            hasBid = in.readInt();
            hasSale = in.readInt();
            enableGrab = in.readInt();
            hasCollect = in.readInt();
        }

        /**
         * Writes every field in exactly the order the Parcel constructor reads them; a new field
         * must be added at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(vipId);
            dest.writeInt(type);
            dest.writeInt(status);
            dest.writeLong(createdTime);
            dest.writeString(rejectReason);
            dest.writeInt(vipType);
            dest.writeString(vipNickName);
            dest.writeString(vipName);
            dest.writeString(vipAvatar);
            dest.writeString(workerType1Id);
            dest.writeString(workerType1Name);
            dest.writeString(workerType2Id);
            dest.writeString(workerType2Name);
            dest.writeString(workerType3Id);
            dest.writeString(workerType3Name);
            dest.writeString(workerProvince);
            dest.writeString(workerCity);
            dest.writeString(workerArea);
            dest.writeString(workerAddress);
            dest.writeDouble(workerAddressLatitude);
            dest.writeDouble(workerAddressLongitude);
            dest.writeString(workerTitle);
            dest.writeString(workerContent);
            dest.writeString(workerImages);
            dest.writeInt(workerAccommodationType);
            dest.writeInt(workerBidLimit);
            dest.writeString(workerSchedule);
            dest.writeString(planCabinet);
            dest.writeString(planElement);
            dest.writeString(planCopper);
            dest.writeString(planAccessory);
            // Interleaves count and price for each level, matching the reads in the constructor.
            dest.writeInt(level1Count);
            dest.writeDouble(level1Price);
            dest.writeInt(level2Count);
            dest.writeDouble(level2Price);
            dest.writeInt(level3Count);
            dest.writeDouble(level3Price);
            dest.writeInt(level4Count);
            dest.writeDouble(level4Price);
            dest.writeInt(level5Count);
            dest.writeDouble(level5Price);
            dest.writeInt(level6Count);
            dest.writeDouble(level6Price);
            dest.writeDouble(workerAmount);
            dest.writeString(workerStartTime);
            dest.writeString(workerEndTime);
            dest.writeInt(bidCount);
            dest.writeDouble(bidAmount);
            dest.writeInt(projectAdmin);
            dest.writeInt(hasBid);
            dest.writeInt(hasSale);
            dest.writeInt(enableGrab);
            dest.writeInt(hasCollect);
        }

        /**
         * 0 means the parcel holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static field by the name CREATOR to recreate a BeanInfo,
         * for example when a posting is read back from an Intent extra.
         */
        public static final Creator<BeanInfo> CREATOR = new Creator<BeanInfo>() {
            @Override
            public BeanInfo createFromParcel(Parcel in) {
                return new BeanInfo(in);
            }

            @Override
            public BeanInfo[] newArray(int size) {
                return new BeanInfo[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getVipId() {
            return vipId;
        }

        /**
         * 1 to 5, as listed on the field; nothing here checks that the value is in range.
         */
        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Returned as received; no unit conversion is applied.
         */
        public long getCreatedTime() {
            return createdTime;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public int getVipType() {
            return vipType;
        }

        public String getVipNickName() {
            return vipNickName;
        }

        public String getVipName() {
            return vipName;
        }

        public String getVipAvatar() {
            return vipAvatar;
        }

        public String getWorkerType1Id() {
            return workerType1Id;
        }

        public String getWorkerType1Name() {
            return workerType1Name;
        }

        public String getWorkerType2Id() {
            return workerType2Id;
        }

        public String getWorkerType2Name() {
            return workerType2Name;
        }

        public String getWorkerType3Id() {
            return workerType3Id;
        }

        public String getWorkerType3Name() {
            return workerType3Name;
        }

        public String getWorkerProvince() {
            return workerProvince;
        }

        public String getWorkerCity() {
            return workerCity;
        }

        public String getWorkerArea() {
            return workerArea;
        }

        public String getWorkerAddress() {
            return workerAddress;
        }

        public double getWorkerAddressLatitude() {
            return workerAddressLatitude;
        }

        public double getWorkerAddressLongitude() {
            return workerAddressLongitude;
        }

        public String getWorkerTitle() {
            return workerTitle;
        }

        public String getWorkerContent() {
            return workerContent;
        }

        /**
         * Returned as one unsplit string; nothing here separates the comma-joined values.
         */
        public String getWorkerImages() {
            return workerImages;
        }

        public int getWorkerAccommodationType() {
            return workerAccommodationType;
        }

        public int getWorkerBidLimit() {
            return workerBidLimit;
        }

        public String getWorkerSchedule() {
            return workerSchedule;
        }

        public String getPlanCabinet() {
            return planCabinet;
        }

        public String getPlanElement() {
            return planElement;
        }

        public String getPlanCopper() {
            return planCopper;
        }

        public String getPlanAccessory() {
            return planAccessory;
        }

        /**
         * Returns 0 when the level was missing from the reply, because the field is primitive.
         */
        public int getLevel1Count() {
            return level1Count;
        }

        public double getLevel1Price() {
            return level1Price;
        }

        public int getLevel2Count() {
            return level2Count;
        }

        public double getLevel2Price() {
            return level2Price;
        }

        public int getLevel3Count() {
            return level3Count;
        }

        public double getLevel3Price() {
            return level3Price;
        }

        public int getLevel4Count() {
            return level4Count;
        }

        public double getLevel4Price() {
            return level4Price;
        }

        public int getLevel5Count() {
            return level5Count;
        }

        public double getLevel5Price() {
            return level5Price;
        }

        public int getLevel6Count() {
            return level6Count;
        }

        public double getLevel6Price() {
            return level6Price;
        }

        public double getWorkerAmount() {
            return workerAmount;
        }

        public String getWorkerStartTime() {
            return workerStartTime;
        }

        public String getWorkerEndTime() {
            return workerEndTime;
        }

        public int getBidCount() {
            return bidCount;
        }

        public double getBidAmount() {
            return bidAmount;
        }

        /**
         * 1 means the current user published this posting; any other value means they did not.
         */
        public int getProjectAdmin() {
            return projectAdmin;
        }

        public int getHasBid() {
            return hasBid;
        }

        /**
         * Changes only this in-memory instance; a copy made earlier through a Parcel is a separate
         * object and keeps the old value.
         */
        public void setHasBid(int hasBid) {
            this.hasBid = hasBid;
        }

        public int getHasSale() {
            return hasSale;
        }

        public int getEnableGrab() {
            return enableGrab;
        }

        /**
         * Like setHasBid, this updates only this instance; the call itself sends nothing to the
         * server.
         */
        public void setEnableGrab(int enableGrab) {
            this.enableGrab = enableGrab;
        }

        public int getHasCollect() {
            return hasCollect;
        }

        /**
         * Updates only the local collect flag; copies made through a Parcel before this call are
         * not affected.
         */
        public void setHasCollect(int hasCollect) {
            this.hasCollect = hasCollect;
        }
    }
}
