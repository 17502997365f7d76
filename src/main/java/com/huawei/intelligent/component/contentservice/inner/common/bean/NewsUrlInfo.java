/*
 * Carries a list of news URL strings across Android Parcels: writeToParcel writes the list, and
 * the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/*************************************************
 * 新闻URL
 *
 */
public class NewsUrlInfo implements Parcelable {
    /**
     * Starts as an empty list, so a default-built instance writes an empty list rather than null;
     * a null passed to setNewsUrls round-trips as null.
     */
    public List<String> newsUrls = new ArrayList<String>();

    public NewsUrlInfo() {

    }

    public NewsUrlInfo(Parcel in) {
        this.newsUrls = in.createStringArrayList();
    }

    public static final Creator<NewsUrlInfo> CREATOR = new Creator<NewsUrlInfo>() {
        @Override
        public NewsUrlInfo createFromParcel(Parcel in) {
            return new NewsUrlInfo(in);
        }

        @Override
        public NewsUrlInfo[] newArray(int size) {
            return new NewsUrlInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.newsUrls);
    }

    public List<String> getNewsUrls() {
        return this.newsUrls;
    }

    public void setNewsUrls(List<String> newsUrls) {
        this.newsUrls = newsUrls;
    }
}
