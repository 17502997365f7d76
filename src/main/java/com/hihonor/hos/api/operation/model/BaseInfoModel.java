/*
 * Plain holder for ten optional string identifiers and labels, each bound to the JSON key given in
 * its @Json annotation. Every field is private, with a getter and setter that only read or assign
 * it. No checks are made and no relation between fields is enforced, so any mix of nulls and
 * values forms a valid instance.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class BaseInfoModel {

    /**
     * bannerUid字段.
     */
    @Json(name = "bannerUid")
    @Nullable
    private String bannerUid;

    /**
     * cardUid字段.
     */
    @Json(name = "cardUid")
    @Nullable
    private String cardUid;

    /**
     * cpId字段.
     */
    @Json(name = "cpId")
    @Nullable
    private String cpId;

    /**
     * cpName字段.
     */
    @Json(name = "cpName")
    @Nullable
    private String cpName;

    /**
     * relativeId字段.
     */
    @Json(name = "relativeId")
    @Nullable
    private String relativeId;

    /**
     * resourceId字段.
     */
    @Json(name = "resourceId")
    @Nullable
    private String resourceId;

    /**
     * resourceType字段.
     */
    @Json(name = "resourceType")
    @Nullable
    private String resourceType;

    /**
     * serviceUid字段.
     */
    @Json(name = "serviceUid")
    @Nullable
    private String serviceUid;

    /**
     * sourceType字段.
     */
    @Json(name = "sourceType")
    @Nullable
    private String sourceType;

    /**
     * uniqueId字段.
     */
    @Json(name = "uniqueId")
    @Nullable
    private String uniqueId;

    /**
     * 获取bannerUid.
     *
     * @return bannerUid
     */
    @Nullable
    public final String getBannerUid() {
        // Getters return the stored value directly, which is null whenever nothing has assigned
        // it, since the fields have no initializers.
        return bannerUid;
    }

    /**
     * 获取cardUid.
     *
     * @return cardUid
     */
    @Nullable
    public final String getCardUid() {
        return cardUid;
    }

    /**
     * 获取cpId.
     *
     * @return cpId
     */
    @Nullable
    public final String getCpId() {
        return cpId;
    }

    /**
     * 获取cpName.
     *
     * @return cpName
     */
    @Nullable
    public final String getCpName() {
        return cpName;
    }

    /**
     * 获取relativeId.
     *
     * @return relativeId
     */
    @Nullable
    public final String getRelativeId() {
        return relativeId;
    }

    /**
     * 获取resourceId.
     *
     * @return resourceId
     */
    @Nullable
    public final String getResourceId() {
        return resourceId;
    }

    /**
     * 获取resourceType.
     *
     * @return resourceType
     */
    @Nullable
    public final String getResourceType() {
        // Held as free text; nothing in this class restricts it to a fixed set of values.
        return resourceType;
    }

    /**
     * 获取serviceUid.
     *
     * @return serviceUid
     */
    @Nullable
    public final String getServiceUid() {
        return serviceUid;
    }

    /**
     * 获取sourceType.
     *
     * @return sourceType
     */
    @Nullable
    public final String getSourceType() {
        return sourceType;
    }

    /**
     * 获取uniqueId.
     *
     * @return uniqueId
     */
    @Nullable
    public final String getUniqueId() {
        return uniqueId;
    }

    /**
     * 写入bannerUid.
     *
     * @param bannerUid uid
     */
    public final void setBannerUid(@Nullable String bannerUid) {
        // Setters assign without trimming or validating, so an empty string is stored as is and
        // stays distinct from null.
        this.bannerUid = bannerUid;
    }

    /**
     * 写入cardUid.
     *
     * @param cardUid uid
     */
    public final void setCardUid(@Nullable String cardUid) {
        this.cardUid = cardUid;
    }

    /**
     * 写入cpId.
     *
     * @param cpId id
     */
    public final void setCpId(@Nullable String cpId) {
        this.cpId = cpId;
    }

    /**
     * 写入cpName.
     *
     * @param cpName name
     */
    public final void setCpName(@Nullable String cpName) {
        this.cpName = cpName;
    }

    /**
     * 写入relativeId.
     *
     * @param relativeId id
     */
    public final void setRelativeId(@Nullable String relativeId) {
        this.relativeId = relativeId;
    }

    /**
     * 写入resourceId.
     *
     * @param resourceId id
     */
    public final void setResourceId(@Nullable String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * 写入resourceType.
     *
     * @param resourceType type
     */
    public final void setResourceType(@Nullable String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * 写入serviceUid.
     *
     * @param serviceUid uid
     */
    public final void setServiceUid(@Nullable String serviceUid) {
        this.serviceUid = serviceUid;
    }

    /**
     * 写入sourceType.
     *
     * @param sourceType type
     */
    public final void setSourceType(@Nullable String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 写入uniqueId.
     *
     * @param uniqueId id
     */
    public final void setUniqueId(@Nullable String uniqueId) {
        // As with the other setters, passing null clears the value.
        this.uniqueId = uniqueId;
    }
}
