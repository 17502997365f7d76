/*
 * Parcelable description of one ad creative: its id and type, title and slogan, a web landing URL,
 * a deep link, an image list and a video. The only constructor reads from a Parcel. The string
 * fields travel through it by position, so reading and writing must list them in the same order.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdCreative implements Parcelable {
    /**
     * Android uses this creator to rebuild an AdCreative from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<AdCreative> CREATOR = new Creator<AdCreative>() {
        @Override
        public AdCreative createFromParcel(Parcel source) {
            return new AdCreative(source);
        }

        @Override
        public AdCreative[] newArray(int size) {
            return new AdCreative[size];
        }
    };
    public String adDeeplink;
    public String adWapUrl;
    public String creativeType;
    public String id;
    public List<ImagesInfo> images;
    public String slogan;
    public String title;
    public VideoEntity video;

    /**
     * 构造函数.
     *
     * @param in 外部传入的值
     */
    public AdCreative(Parcel in) {
        // The read order id, creativeType, title, slogan, adWapUrl, adDeeplink must match
        // writeToParcel; images and video are not read here and stay null.
        this.id = in.readString();
        this.creativeType = in.readString();
        this.title = in.readString();
        this.slogan = in.readString();
        this.adWapUrl = in.readString();
        this.adDeeplink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the six string fields in constructor order; a null string is written as null and
        // reads back as null.
        dest.writeString(this.id);
        dest.writeString(this.creativeType);
        dest.writeString(this.title);
        dest.writeString(this.slogan);
        dest.writeString(this.adWapUrl);
        dest.writeString(this.adDeeplink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdDeeplink() {
        return adDeeplink;
    }

    public String getAdWapUrl() {
        return adWapUrl;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getId() {
        return id;
    }

    public List<ImagesInfo> getImages() {
        return images;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getTitle() {
        return title;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setAdDeeplink(String adDeeplink) {
        this.adDeeplink = adDeeplink;
    }

    public void setAdWapUrl(String adWapUrl) {
        this.adWapUrl = adWapUrl;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list reference as it is.
     */
    public void setImages(List<ImagesInfo> images) {
        this.images = images;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }
}
