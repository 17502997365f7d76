/*
 * Pairs an image address with an ActionLink so the pair can travel inside a Parcel. The Parcel
 * constructor reads the string and then the nested parcelable in the same order writeToParcel
 * writes them, and toString gives a readable text with the address quoted.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LogMessageBuilder;

public class CardHeadImg implements Parcelable {
    public static final Creator<CardHeadImg> CREATOR = new Creator<CardHeadImg>() {
        @Override
        public CardHeadImg createFromParcel(Parcel in) {
            return new CardHeadImg(in);
        }

        @Override
        public CardHeadImg[] newArray(int size) {
            return new CardHeadImg[size];
        }
    };

    public String imageUrl;

    public ActionLink actionLink;

    public CardHeadImg(Parcel parcel) {
        imageUrl = parcel.readString();
        // The ActionLink class loader is passed so the nested object can be rebuilt; an actionLink
        // written as null comes back as null.
        actionLink = (ActionLink) parcel.readParcelable(ActionLink.class.getClassLoader());
    }

    public CardHeadImg() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public ActionLink getActionLink() {
        return actionLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setActionLink(ActionLink actionLink) {
        this.actionLink = actionLink;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogMessageBuilder.newBuilder("CardHeadImg{imageUrl='");
        LogMessageBuilder.appendField(stringBuilder, imageUrl, '\'', ", actionLink=");
        return stringBuilder.append(actionLink).append('}').toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        // flags is passed on so the nested ActionLink is written with the same flags as this
        // object.
        dest.writeParcelable(this.actionLink, flags);
    }
}
