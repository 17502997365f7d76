package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class BaseInfoModel {

    /**
     * bannerUid字段.
     */
    @Json(name = "bannerUid")
    @Nullable2
    private String bannerUid;

    /**
     * cardUid字段.
     */
    @Json(name = "cardUid")
    @Nullable2
    private String cardUid;

    /**
     * cpId字段.
     */
    @Json(name = "cpId")
    @Nullable2
    private String cpId;

    /**
     * cpName字段.
     */
    @Json(name = "cpName")
    @Nullable2
    private String cpName;

    /**
     * relativeId字段.
     */
    @Json(name = "relativeId")
    @Nullable2
    private String relativeId;

    /**
     * resourceId字段.
     */
    @Json(name = "resourceId")
    @Nullable2
    private String resourceId;

    /**
     * resourceType字段.
     */
    @Json(name = "resourceType")
    @Nullable2
    private String resourceType;

    /**
     * serviceUid字段.
     */
    @Json(name = "serviceUid")
    @Nullable2
    private String serviceUid;

    /**
     * sourceType字段.
     */
    @Json(name = "sourceType")
    @Nullable2
    private String sourceType;

    /**
     * uniqueId字段.
     */
    @Json(name = "uniqueId")
    @Nullable2
    private String uniqueId;

    /**
     * 获取bannerUid.
     *
     * @return bannerUid
     */
    @Nullable2
    public final String getBannerUid() {
        return bannerUid;
    }

    /**
     * 获取cardUid.
     *
     * @return cardUid
     */
    @Nullable2
    public final String getCardUid() {
        return cardUid;
    }

    /**
     * 获取cpId.
     *
     * @return cpId
     */
    @Nullable2
    public final String getCpId() {
        return cpId;
    }

    /**
     * 获取cpName.
     *
     * @return cpName
     */
    @Nullable2
    public final String getCpName() {
        return cpName;
    }

    /**
     * 获取relativeId.
     *
     * @return relativeId
     */
    @Nullable2
    public final String getRelativeId() {
        return relativeId;
    }

    /**
     * 获取resourceId.
     *
     * @return resourceId
     */
    @Nullable2
    public final String getResourceId() {
        return resourceId;
    }

    /**
     * 获取resourceType.
     *
     * @return resourceType
     */
    @Nullable2
    public final String getResourceType() {
        return resourceType;
    }

    /**
     * 获取serviceUid.
     *
     * @return serviceUid
     */
    @Nullable2
    public final String getServiceUid() {
        return serviceUid;
    }

    /**
     * 获取sourceType.
     *
     * @return sourceType
     */
    @Nullable2
    public final String getSourceType() {
        return sourceType;
    }

    /**
     * 获取uniqueId.
     *
     * @return uniqueId
     */
    @Nullable2
    public final String getUniqueId() {
        return uniqueId;
    }

    /**
     * 写入bannerUid.
     *
     * @param bannerUid uid
     */
    public final void setBannerUid(@Nullable2 String bannerUid) {
        // Getters and setters pass values straight through, null included.
        this.bannerUid = bannerUid;
    }

    /**
     * 写入cardUid.
     *
     * @param cardUid uid
     */
    public final void setCardUid(@Nullable2 String cardUid) {
        this.cardUid = cardUid;
    }

    /**
     * 写入cpId.
     *
     * @param cpId id
     */
    public final void setCpId(@Nullable2 String cpId) {
        this.cpId = cpId;
    }

    /**
     * 写入cpName.
     *
     * @param cpName name
     */
    public final void setCpName(@Nullable2 String cpName) {
        this.cpName = cpName;
    }

    /**
     * 写入relativeId.
     *
     * @param relativeId id
     */
    public final void setRelativeId(@Nullable2 String relativeId) {
        this.relativeId = relativeId;
    }

    /**
     * 写入resourceId.
     *
     * @param resourceId id
     */
    public final void setResourceId(@Nullable2 String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * 写入resourceType.
     *
     * @param resourceType type
     */
    public final void setResourceType(@Nullable2 String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * 写入serviceUid.
     *
     * @param serviceUid uid
     */
    public final void setServiceUid(@Nullable2 String serviceUid) {
        this.serviceUid = serviceUid;
    }

    /**
     * 写入sourceType.
     *
     * @param sourceType type
     */
    public final void setSourceType(@Nullable2 String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 写入uniqueId.
     *
     * @param uniqueId id
     */
    public final void setUniqueId(@Nullable2 String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
