/*
 * Holds one size variant of a card as a Parcelable: a size string, a nullable view type and its
 * RemoteViews. The nullable Integer is parceled as a presence flag followed by the value, so null
 * survives the round trip.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

/**
 * One size variant of a card: its size key (for example "2x4"), its view type and its RemoteViews.
 */
public class CardRvDesc implements Parcelable {
    private String rvSize;

    private Integer cardViewType;

    private RemoteViews remoteViews;

    public CardRvDesc() {
    }

    protected CardRvDesc(Parcel in) {
        rvSize = in.readString();
        // Reads the flag first and the int only when the flag is 1: a view type of 3 arrives as 1
        // then 3, while null arrives as a lone 0 and stays null.
        cardViewType = in.readInt() == 1 ? in.readInt() : null;
        remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
    }

    public String getRvSize() {
        return rvSize;
    }

    public void setRvSize(String rvSize) {
        this.rvSize = rvSize;
    }

    public Integer getCardViewType() {
        return cardViewType;
    }

    public void setCardViewType(Integer cardViewType) {
        this.cardViewType = cardViewType;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public void setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rvSize);
        // Writes 0 for null and 1 for a value; this must mirror the constructor's read.
        dest.writeInt(cardViewType == null ? 0 : 1);
        if (cardViewType != null) {
            dest.writeInt(cardViewType);
        }
        dest.writeParcelable(remoteViews, flags);
    }

    public static final Creator<CardRvDesc> CREATOR = new Creator<CardRvDesc>() {
        @Override
        public CardRvDesc createFromParcel(Parcel in) {
            return new CardRvDesc(in);
        }

        @Override
        public CardRvDesc[] newArray(int size) {
            return new CardRvDesc[size];
        }
    };
}
