/*
 * Holds one news FM entry, moves it through a Parcel, and copies it into a NewsModel.
 * writeToParcel and the Parcel constructor handle the same fifteen fields in the same order, so
 * changing one of them without the other shifts every later field. A blank item is built with the
 * no-argument constructor and filled through the setters.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

public class NewsFmItem implements Parcelable {
    public static final Parcelable.Creator<NewsFmItem> CREATOR = new Parcelable.Creator<NewsFmItem>() {
        @Override // android.os.Parcelable.Creator
        public NewsFmItem createFromParcel(Parcel parcel) {
            return new NewsFmItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public NewsFmItem[] newArray(int size) {
            return new NewsFmItem[size];
        }
    };
    public String cpId;
    public String cpName;
    public String hasText;
    public String multiUrlDistribution;
    public String newsDigest;
    public int newsType;
    public String newsUrl;
    public String pic1;
    public String publishTime;
    public String requestId;
    public String source;
    public String strategyId;
    /**
     * Has no setter, so it is filled only by assigning the public field or by reading from a
     * Parcel.
     */
    public String videoUrl;
    public String newsId;
    public String newsTitle;

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setHasText(String hasText) {
        this.hasText = hasText;
    }

    public void setMultiUrlDistribution(String multiUrlDistribution) {
        this.multiUrlDistribution = multiUrlDistribution;
    }

    public void setNewsDigest(String newsDigest) {
        this.newsDigest = newsDigest;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel order: title, picture, id, cp id, cp name, type, video URL, news URL, digest,
        // source, publish time, distribution, text flag, strategy, request id. The constructor
        // below must read them in exactly this order.
        parcel.writeString(this.newsTitle);
        parcel.writeString(this.pic1);
        parcel.writeString(this.newsId);
        parcel.writeString(this.cpId);
        parcel.writeString(this.cpName);
        // The only int in the layout. It is written in sixth place, and the constructor reads it
        // with readInt in that same place.
        parcel.writeInt(this.newsType);
        parcel.writeString(this.videoUrl);
        parcel.writeString(this.newsUrl);
        parcel.writeString(this.newsDigest);
        parcel.writeString(this.source);
        parcel.writeString(this.publishTime);
        parcel.writeString(this.multiUrlDistribution);
        parcel.writeString(this.hasText);
        parcel.writeString(this.strategyId);
        parcel.writeString(this.requestId);
    }

    /**
     * Used by CREATOR. It reads fields in the order writeToParcel wrote them, so the two methods
     * must change together.
     */
    public NewsFmItem(Parcel parcel) {
        this.newsTitle = parcel.readString();
        this.pic1 = parcel.readString();
        this.newsId = parcel.readString();
        this.cpId = parcel.readString();
        this.cpName = parcel.readString();
        this.newsType = parcel.readInt();
        this.videoUrl = parcel.readString();
        this.newsUrl = parcel.readString();
        this.newsDigest = parcel.readString();
        this.source = parcel.readString();
        this.publishTime = parcel.readString();
        this.multiUrlDistribution = parcel.readString();
        this.hasText = parcel.readString();
        this.strategyId = parcel.readString();
        this.requestId = parcel.readString();
    }

    /**
     * All fields start as null, and newsType starts as 0, until the setters are called.
     */
    public NewsFmItem() {
    }

    /**
     * Builds a new NewsModel on each call and copies all fifteen fields into it, including
     * videoUrl, which has no setter here.
     */
    public NewsModel toNewsModel() {
        NewsModel newsModel = new NewsModel();
        newsModel.setNewsId(this.newsId);
        newsModel.setCpId(this.cpId);
        newsModel.setNewsUrl(this.newsUrl);
        newsModel.setCpName(this.cpName);
        newsModel.setNewsTitle(this.newsTitle);
        newsModel.setPic1(this.pic1);
        newsModel.setNewsDigest(this.newsDigest);
        newsModel.setNewsType(this.newsType);
        newsModel.setSource(this.source);
        newsModel.setPublishTime(this.publishTime);
        newsModel.setMultiUrlDistribution(this.multiUrlDistribution);
        newsModel.setVideoUrl(this.videoUrl);
        newsModel.setHasText(this.hasText);
        newsModel.setRequestId(this.requestId);
        newsModel.setStrategyId(this.strategyId);
        return newsModel;
    }
}
