/*
 * Describes one video (URL, duration, size, sha256 string, ration, cover URL and cover dimensions)
 * as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * called through CREATOR, reads them back in that same order. The setters do no range or null
 * checks, so negative or null values pass through unchanged.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoEntity implements Parcelable {
    public static final Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel parcel) {
            return new VideoEntity(parcel);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    public long duration;

    public long size;

    public String coverUrl;

    public String ration;

    public String sha256;

    public String url;

    public int coverHeight;

    public int coverWidth;

    /**
     * The read order must stay in step with writeToParcel: url, duration, size, sha256, ration,
     * coverUrl, coverWidth, coverHeight. A read that skips or swaps one entry shifts every value
     * after it.
     */
    public VideoEntity(Parcel in) {
        this.url = in.readString();
        this.duration = in.readLong();
        this.size = in.readLong();
        this.sha256 = in.readString();
        this.ration = in.readString();
        this.coverUrl = in.readString();
        this.coverWidth = in.readInt();
        this.coverHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeLong(this.duration);
        dest.writeLong(this.size);
        dest.writeString(this.sha256);
        dest.writeString(this.ration);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.coverWidth);
        dest.writeInt(this.coverHeight);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public int getCoverHeight() {
        return this.coverHeight;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public int getCoverWidth() {
        return this.coverWidth;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getRation() {
        return this.ration;
    }

    public String getSha256() {
        return this.sha256;
    }

    public long getSize() {
        return this.size;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRation(String ration) {
        this.ration = ration;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
