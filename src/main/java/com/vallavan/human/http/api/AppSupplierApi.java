/*
 * Looks up a paged list of suppliers at app/supplier, optionally filtered by name. Bean wraps the
 * page as totalElements plus a content list of BeanInfo rows. BeanInfo implements Parcelable so
 * that a single row can be written into a Parcel and rebuilt from it; rebuilding goes through
 * CREATOR, which calls the protected constructor that reads the fields back in the order
 * writeToParcel wrote them.
 */
package com.vallavan.human.http.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 供应商列表
 */
public class AppSupplierApi implements IRequestApi {

    @HttpRename("page")
    private int page;
    @HttpRename("size")
    private int size;
    /**
     * name is a reference field, so it stays null when setName is never called, unlike page and
     * size which hold 0.
     */
    @HttpRename("name")
    private String name;

    public AppSupplierApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppSupplierApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppSupplierApi setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getApi() {
        return "app/supplier";
    }

    public final static class Bean {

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
     * 供应商详情页通过 Intent 传递，构造方法与 writeToParcel 的字段顺序必须一致
     */
    public final static class BeanInfo implements Parcelable {

        private String id;
        //名称
        private String name;
        //成立时间
        private long establishTime;
        //链接
        private String link;
        //图片
        private String image;
        //轮播图 逗号分隔
        private String bannerImages;
        //简介
        private String content;

        /**
         * The no-argument constructor leaves every field at its default: null for the Strings and
         * 0 for establishTime.
         */
        public BeanInfo() {
        }

        /**
         * Reads seven values in the same sequence writeToParcel writes them; a Parcel stores no
         * field names, so swapping two readString calls would put, say, link into image without
         * raising any error.
         */
        protected BeanInfo(Parcel in) {
            id = in.readString();
            name = in.readString();
            // establishTime is the only long in the sequence, so it must sit between name and link
            // in both this constructor and writeToParcel.
            establishTime = in.readLong();
            link = in.readString();
            image = in.readString();
            bannerImages = in.readString();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeLong(establishTime);
            dest.writeString(link);
            dest.writeString(image);
            dest.writeString(bannerImages);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        /**
         * Android looks up this public static field by the name CREATOR when reading a Parcelable
         * back, so renaming it or making it non-public breaks rebuilding BeanInfo.
         */
        public static final Creator<BeanInfo> CREATOR = new Creator<BeanInfo>() {
            @Override
            public BeanInfo createFromParcel(Parcel in) {
                return new BeanInfo(in);
            }

            @Override
            public BeanInfo[] newArray(int size) {
                // Returns an array of the requested size with every slot null; the Parcel code
                // fills the slots afterwards.
                return new BeanInfo[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getEstablishTime() {
            return establishTime;
        }

        public String getLink() {
            return link;
        }

        public String getImage() {
            return image;
        }

        /**
         * bannerImages is one comma-separated String, so "a.jpg,b.jpg" gives two banner images
         * once the caller splits it.
         */
        public String getBannerImages() {
            return bannerImages;
        }

        public String getContent() {
            return content;
        }
    }
}
