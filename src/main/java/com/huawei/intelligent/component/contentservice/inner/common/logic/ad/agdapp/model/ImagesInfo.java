/*
 * Carries one image's URL, width and height, and can be passed between Android components as a
 * Parcelable. CREATOR rebuilds instances from a Parcel through the Parcel constructor.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagesInfo implements Parcelable {
    public static final Parcelable.Creator<ImagesInfo> CREATOR = new Parcelable.Creator<ImagesInfo>() {
        @Override
        public ImagesInfo createFromParcel(Parcel parcel) {
            return new ImagesInfo(parcel);
        }

        @Override
        public ImagesInfo[] newArray(int size) {
            return new ImagesInfo[size];
        }
    };

    public String imgUrl;

    public int height;

    public int width;

    /**
     * Reads in the same order that writeToParcel writes: URL, width, then height. Changing one
     * order without the other would mix up the values.
     */
    public ImagesInfo(Parcel in) {
        this.imgUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getHeight() {
        return this.height;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
