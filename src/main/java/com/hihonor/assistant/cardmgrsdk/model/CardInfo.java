/*
 * Carries one card's data between processes as a Parcelable: thirteen strings, two ints, two
 * longs, a string-to-string extras map and two optional Parcelable payloads. writeToParcel and the
 * Parcel constructor visit the fields in one fixed order. Any field added or moved must change
 * both, or every later field reads the wrong bytes. CREATOR is the entry Parcel uses to rebuild
 * instances and arrays. The extras map starts empty and setExtras replaces null with a new map, so
 * addExtras and getExtraData never meet a null map.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import java.util.HashMap;

/**
 * A card handed out by the card display service: its business keys, content, display type, the
 * extras the service attaches and what the display SDK adds to it.
 */
public class CardInfo implements Parcelable {
    private String business;

    private String businessId;

    private String cardId;

    private String serviceId;

    private String title;

    private String type;

    private String sessionId;

    private String sceneCardInfo;

    private String jsInfo;

    private String jsCardData;

    private String widgetInfo;

    private String widgetPackage;

    private String widgetClass;

    private int cardDisplayType;

    private int comparedFlag;

    private long exposureDuration;

    private long updateTime;

    /**
     * Initialized here so the map is non-null before the Parcel constructor's readMap fills it in
     * place.
     */
    private HashMap<String, String> extras = new HashMap<>();

    /**
     * Both payloads may be null; writeParcelable and readParcelable carry a null through as null.
     */
    private RemoteViews cardRemoteViews;

    private Parcelable cardAdditionInfo;

    public CardInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; the Parcel holds no field
     * names, so that order is the only link between the two.
     */
    protected CardInfo(Parcel in) {
        business = in.readString();
        businessId = in.readString();
        cardId = in.readString();
        serviceId = in.readString();
        title = in.readString();
        type = in.readString();
        sessionId = in.readString();
        sceneCardInfo = in.readString();
        jsInfo = in.readString();
        jsCardData = in.readString();
        widgetInfo = in.readString();
        widgetPackage = in.readString();
        widgetClass = in.readString();
        cardDisplayType = in.readInt();
        comparedFlag = in.readInt();
        exposureDuration = in.readLong();
        updateTime = in.readLong();
        // readMap adds the entries to the map the field initializer created rather than replacing
        // it.
        in.readMap(extras, String.class.getClassLoader());
        cardRemoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
        // writeParcelable records the payload's class name, and this class loader is the one used
        // to find that class again when reading.
        cardAdditionInfo = in.readParcelable(CardAdditionInfo.class.getClassLoader());
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSceneCardInfo() {
        return sceneCardInfo;
    }

    public void setSceneCardInfo(String sceneCardInfo) {
        this.sceneCardInfo = sceneCardInfo;
    }

    public String getJsInfo() {
        return jsInfo;
    }

    public void setJsInfo(String jsInfo) {
        this.jsInfo = jsInfo;
    }

    public String getJsCardData() {
        return jsCardData;
    }

    public void setJsCardData(String jsCardData) {
        this.jsCardData = jsCardData;
    }

    public String getWidgetInfo() {
        return widgetInfo;
    }

    public void setWidgetInfo(String widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    public String getWidgetPackage() {
        return widgetPackage;
    }

    public void setWidgetPackage(String widgetPackage) {
        this.widgetPackage = widgetPackage;
    }

    public String getWidgetClass() {
        return widgetClass;
    }

    public void setWidgetClass(String widgetClass) {
        this.widgetClass = widgetClass;
    }

    public int getCardDisplayType() {
        return cardDisplayType;
    }

    public void setCardDisplayType(int cardDisplayType) {
        this.cardDisplayType = cardDisplayType;
    }

    public int getComparedFlag() {
        return comparedFlag;
    }

    public void setComparedFlag(int comparedFlag) {
        this.comparedFlag = comparedFlag;
    }

    public long getExposureDuration() {
        return exposureDuration;
    }

    public void setExposureDuration(long exposureDuration) {
        this.exposureDuration = exposureDuration;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the live map, not a copy: changes made through it show in this card and in what
     * writeToParcel writes.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, String> extras) {
        // A null argument becomes a new empty map; a non-null map is kept by reference, so the
        // caller still shares it.
        this.extras = extras == null ? new HashMap<>() : extras;
    }

    public void addExtras(String key, String value) {
        // With HashMap rules, a repeated key replaces the earlier value.
        extras.put(key, value);
    }

    public String getExtraData(String key) {
        // Returns null both when the key is absent and when it maps to null.
        return extras.get(key);
    }

    public RemoteViews getCardRemoteViews() {
        return cardRemoteViews;
    }

    public void setCardRemoteViews(RemoteViews cardRemoteViews) {
        this.cardRemoteViews = cardRemoteViews;
    }

    public Parcelable getCardAdditionInfo() {
        return cardAdditionInfo;
    }

    public void setCardAdditionInfo(Parcelable cardAdditionInfo) {
        this.cardAdditionInfo = cardAdditionInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; keep the two lists in step.
        dest.writeString(business);
        dest.writeString(businessId);
        dest.writeString(cardId);
        dest.writeString(serviceId);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(sessionId);
        dest.writeString(sceneCardInfo);
        dest.writeString(jsInfo);
        dest.writeString(jsCardData);
        dest.writeString(widgetInfo);
        dest.writeString(widgetPackage);
        dest.writeString(widgetClass);
        dest.writeInt(cardDisplayType);
        dest.writeInt(comparedFlag);
        dest.writeLong(exposureDuration);
        dest.writeLong(updateTime);
        dest.writeMap(extras);
        dest.writeParcelable(cardRemoteViews, flags);
        dest.writeParcelable(cardAdditionInfo, flags);
    }

    /**
     * Parcel looks up this public static field by its name, CREATOR, to rebuild a CardInfo from
     * its bytes.
     */
    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            // Used by Parcel to allocate arrays when reading a typed array of cards; the slots
            // start null.
            return new CardInfo[size];
        }
    };
}
