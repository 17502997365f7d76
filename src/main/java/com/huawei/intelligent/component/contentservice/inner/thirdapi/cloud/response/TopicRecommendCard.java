/*
 * Topic card record that can pass through an Android Parcel and be logged. writeToParcel writes
 * cardId and cardName, then the int cardType, then cardImage, packageName, jumpUrl, jumpParam and
 * ext. The private Parcel constructor, reached through CREATOR, reads them in that same order.
 * toString names the fields in that same order, and the rest of the class is plain getters and
 * setters over public fields.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LogMessageBuilder;
import unnamed.DebugLogger;

public class TopicRecommendCard implements Parcelable {
    /**
     * Factory that Android uses to rebuild instances from a Parcel. newArray only allocates null
     * slots.
     */
    public static final Parcelable.Creator<TopicRecommendCard> CREATOR = new Parcelable.Creator<TopicRecommendCard>() {
        @Override
        public TopicRecommendCard createFromParcel(Parcel parcel) {
            return new TopicRecommendCard(parcel);
        }

        @Override
        public TopicRecommendCard[] newArray(int size) {
            return new TopicRecommendCard[size];
        }
    };
    public String cardId;
    public String cardImage;
    public String cardName;
    public int cardType;
    public String ext;
    public String jumpParam;
    public String jumpUrl;
    public String packageName;

    /**
     * Public empty constructor that leaves the strings null and cardType 0.
     */
    public TopicRecommendCard() {
    }

    /**
     * Read order must mirror writeToParcel. cardType is the third value and is read as an int, so
     * moving a field in only one method misaligns everything after it.
     */
    private TopicRecommendCard(Parcel parcel) {
        this.cardId = parcel.readString();
        this.cardName = parcel.readString();
        this.cardType = parcel.readInt();
        this.cardImage = parcel.readString();
        this.packageName = parcel.readString();
        this.jumpUrl = parcel.readString();
        this.jumpParam = parcel.readString();
        this.ext = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardImage() {
        return this.cardImage;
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

    public String getJumpParam() {
        return this.jumpParam;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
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

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The int cardType is appended directly. Each string field goes through appendQuoted with a
     * single-quote character and the label of the next field as the last argument.
     */
    @Override
    public String toString() {
        StringBuilder builder = LogMessageBuilder.start("TopicRecommendCard{cardId='");
        LogMessageBuilder.appendQuoted(builder, this.cardId, '\'', ", cardName='");
        LogMessageBuilder.appendQuoted(builder, this.cardName, '\'', ", cardType=");
        // cardType sits between cardName and cardImage here, matching the parcel order.
        builder.append(this.cardType);
        builder.append(", cardImage='");
        LogMessageBuilder.appendQuoted(builder, this.cardImage, '\'', ", packageName='");
        LogMessageBuilder.appendQuoted(builder, this.packageName, '\'', ", jumpUrl='");
        LogMessageBuilder.appendQuoted(builder, this.jumpUrl, '\'', ", jumpParam='");
        LogMessageBuilder.appendQuoted(builder, this.jumpParam, '\'', ", ext='");
        // ext is the last field, so finishQuoted gets the closing brace in place of a next label
        // and returns the finished string.
        return DebugLogger.finishQuoted(builder, this.ext, '\'', '}');
    }

    /**
     * flags is not consulted. This sequence is the parcel layout the constructor reads back, so
     * both must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.cardId);
        parcel.writeString(this.cardName);
        // Written as an int between the two name strings and cardImage, mirroring readInt in the
        // constructor.
        parcel.writeInt(this.cardType);
        parcel.writeString(this.cardImage);
        parcel.writeString(this.packageName);
        parcel.writeString(this.jumpUrl);
        parcel.writeString(this.jumpParam);
        parcel.writeString(this.ext);
    }
}
