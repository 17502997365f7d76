/*
 * Card record that can pass through an Android Parcel. writeToParcel writes topicId, cardId,
 * cardName, iconUrl, pkgName, jumpUrl and ext, then the int cardType, then jumpParam. The private
 * Parcel constructor, reached only through CREATOR, reads them back in that same order. Outside
 * parceling it is a plain holder with a public empty constructor and getters and setters.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendCard implements Parcelable {
    /**
     * Static factory that Android's Parcelable mechanism uses to rebuild instances.
     * createFromParcel delegates to the private constructor, and newArray only allocates an array
     * of null slots.
     */
    public static final Parcelable.Creator<RecommendCard> CREATOR = new Parcelable.Creator<RecommendCard>() {
        @Override
        public RecommendCard createFromParcel(Parcel parcel) {
            return new RecommendCard(parcel);
        }

        @Override
        public RecommendCard[] newArray(int size) {
            return new RecommendCard[size];
        }
    };
    public String cardId;
    public String cardName;
    public int cardType;
    public String ext;
    public String iconUrl;
    public String jumpParam;
    public String jumpUrl;
    public String pkgName;
    public String topicId;

    /**
     * Leaves every string null and cardType 0 until setters fill them.
     */
    public RecommendCard() {
    }

    /**
     * Read order must match writeToParcel exactly. cardType is read as an int between ext and
     * jumpParam, so adding or moving a field in only one of the two methods shifts every later
     * value and misreads it.
     */
    private RecommendCard(Parcel parcel) {
        this.topicId = parcel.readString();
        this.cardId = parcel.readString();
        this.cardName = parcel.readString();
        this.iconUrl = parcel.readString();
        this.pkgName = parcel.readString();
        this.jumpUrl = parcel.readString();
        this.ext = parcel.readString();
        this.cardType = parcel.readInt();
        this.jumpParam = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardName() {
        return this.cardName;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getExt() {
        return this.ext;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getJumpParam() {
        return this.jumpParam;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * flags is not consulted. The write order here defines the layout the Parcel constructor
     * expects, and any new field must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.topicId);
        parcel.writeString(this.cardId);
        parcel.writeString(this.cardName);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.pkgName);
        parcel.writeString(this.jumpUrl);
        parcel.writeString(this.ext);
        // Mirrors the readInt between ext and jumpParam in the constructor.
        parcel.writeInt(this.cardType);
        parcel.writeString(this.jumpParam);
    }
}
