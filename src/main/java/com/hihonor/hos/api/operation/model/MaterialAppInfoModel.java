/*
 * Holds the details of one app entry as mutable fields, each a nullable value bound through @Json
 * to a JSON key of the same name. The @JsonClass annotation with generateAdapter set tells Moshi
 * to look for a generated adapter class instead of building one by reflection. Almost every field
 * is plain text, including ones whose names suggest counts, sizes, ratings, dates and version
 * numbers; only downloadParam and permission hold nested models. There is no constructor,
 * validation or defaulting, so the state is exactly what the last setter call or parse left there.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

/**
 * <pre>.
 * 应用详细信息
 * </pre>
 */
@JsonClass(generateAdapter = true)
public final class MaterialAppInfoModel {

    //<editor-fold desc="应用广告点击 deep link">
    @Json(name = "adDeepLink")
    @Nullable
    private String adDeepLink;
    //</editor-fold>

    //<editor-fold desc="应用广告点击 wap 地址">
    @Json(name = "adWapUrl")
    @Nullable
    private String adWapUrl;
    //</editor-fold>

    //<editor-fold desc="应用id">
    @Json(name = "appId")
    @Nullable
    private String appId;
    //</editor-fold>

    //<editor-fold desc="应用名称">
    @Json(name = "appName")
    @Nullable
    private String appName;
    //</editor-fold>

    //<editor-fold desc="点击素材 deep link">
    @Json(name = "clickDeepLink")
    @Nullable
    private String clickDeepLink;
    //</editor-fold>

    //<editor-fold desc="点击 wap 地址">
    @Json(name = "clickWapUrl")
    @Nullable
    private String clickWapUrl;
    //</editor-fold>

    //<editor-fold desc="应用描述">
    @Json(name = "description")
    @Nullable
    private String description;
    //</editor-fold>

    //<editor-fold desc="开发商">
    @Json(name = "developerName")
    @Nullable
    private String developerName;
    //</editor-fold>

    //<editor-fold desc="下载文案">
    @Json(name = "downloadDesc")
    @Nullable
    private String downloadDesc;
    //</editor-fold>

    //<editor-fold desc="下载地址">
    @Json(name = "downloadLink")
    @Nullable
    private String downloadLink;
    //</editor-fold>

    //<editor-fold desc="下载链接相关参数">
    @Json(name = "downloadParam")
    @Nullable
    private DownloadParamModel downloadParam;
    //</editor-fold>

    //<editor-fold desc="下载量">
    @Json(name = "downloads")
    @Nullable
    private String downloads;
    //</editor-fold>

    //<editor-fold desc="应用图标">
    @Json(name = "icon")
    @Nullable
    private String icon;
    //</editor-fold>

    @Json(name = "memo")
    @Nullable
    private String memo;

    //<editor-fold desc="应用跳转地址">
    @Json(name = "openUrl")
    @Nullable
    private String openUrl;
    //</editor-fold>

    //<editor-fold desc="包名">
    @Json(name = "packageName")
    @Nullable
    private String packageName;
    //</editor-fold>

    //<editor-fold desc="应用类型">
    @Json(name = "packageType")
    @Nullable
    private String packageType;
    //</editor-fold>

    @Json(name = "permission")
    @Nullable
    private List<PermissionModel> permission;

    //<editor-fold desc="隐私应用地址">
    @Json(name = "privacyUrl")
    @Nullable
    private String privacyUrl;
    //</editor-fold>

    //<editor-fold desc="发布日期">
    @Json(name = "releaseDate")
    @Nullable
    private String releaseDate;
    //</editor-fold>

    //<editor-fold desc="二级分类">
    @Json(name = "secCategory")
    @Nullable
    private String secCategory;
    //</editor-fold>

    //<editor-fold desc="包大小">
    @Json(name = "size")
    @Nullable
    private String size;
    //</editor-fold>

    //<editor-fold desc="包大小描述">
    @Json(name = "sizeDesc")
    @Nullable
    private String sizeDesc;
    //</editor-fold>

    //<editor-fold desc="推荐指数">
    @Json(name = "stars")
    @Nullable
    private String stars;
    //</editor-fold>

    //<editor-fold desc="三级分类">
    @Json(name = "thirdCategory")
    @Nullable
    private String thirdCategory;
    //</editor-fold>

    //<editor-fold desc="版本号">
    @Json(name = "versionCode")
    @Nullable
    private String versionCode;
    //</editor-fold>

    //<editor-fold desc="版本名称">
    @Json(name = "versionName")
    @Nullable
    private String versionName;
    //</editor-fold>

    @Nullable
    public final String getAdDeepLink() {
        // Fields have no initializers, so on a new instance this and every other getter return
        // null until a setter or a parse fills them in.
        return adDeepLink;
    }

    @Nullable
    public final String getAdWapUrl() {
        return adWapUrl;
    }

    @Nullable
    public final String getAppId() {
        return appId;
    }

    @Nullable
    public final String getAppName() {
        return appName;
    }

    /**
     * Click links come in two pairs, ad and material, each with a deep link and a wap URL; the
     * model stores all four independently and never picks one for the caller.
     */
    @Nullable
    public final String getClickDeepLink() {
        return clickDeepLink;
    }

    @Nullable
    public final String getClickWapUrl() {
        return clickWapUrl;
    }

    @Nullable
    public final String getDescription() {
        return description;
    }

    @Nullable
    public final String getDeveloperName() {
        return developerName;
    }

    @Nullable
    public final String getDownloadDesc() {
        return downloadDesc;
    }

    /**
     * Returned exactly as stored; nothing in this class checks that it is a well-formed URL.
     */
    @Nullable
    public final String getDownloadLink() {
        return downloadLink;
    }

    /**
     * Returns the nested model object itself, not a copy, so changes made through it show up in
     * this model.
     */
    @Nullable
    public final DownloadParamModel getDownloadParam() {
        return downloadParam;
    }

    /**
     * The download count is text, not a number; a caller that sorts or sums it must parse it and
     * handle null or non-numeric input.
     */
    @Nullable
    public final String getDownloads() {
        return downloads;
    }

    @Nullable
    public final String getIcon() {
        return icon;
    }

    @Nullable
    public final String getMemo() {
        return memo;
    }

    @Nullable
    public final String getOpenUrl() {
        return openUrl;
    }

    @Nullable
    public final String getPackageName() {
        return packageName;
    }

    @Nullable
    public final String getPackageType() {
        return packageType;
    }

    /**
     * Returns the stored list reference directly, so adding or removing entries through it changes
     * this model; null and an empty list are distinct states.
     */
    @Nullable
    public final List<PermissionModel> getPermission() {
        return permission;
    }

    @Nullable
    public final String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Kept as the raw string; no date format is enforced here, so parsing and its failures belong
     * to the caller.
     */
    @Nullable
    public final String getReleaseDate() {
        return releaseDate;
    }

    @Nullable
    public final String getSecCategory() {
        return secCategory;
    }

    /**
     * size and sizeDesc are independent strings; nothing keeps the description in step with the
     * raw size, so setting one leaves the other unchanged.
     */
    @Nullable
    public final String getSize() {
        return size;
    }

    @Nullable
    public final String getSizeDesc() {
        return sizeDesc;
    }

    @Nullable
    public final String getStars() {
        return stars;
    }

    @Nullable
    public final String getThirdCategory() {
        return thirdCategory;
    }

    /**
     * The version code is a String, so ordering must parse first: compared as text, "10" sorts
     * before "9" although 10 is greater than 9.
     */
    @Nullable
    public final String getVersionCode() {
        return versionCode;
    }

    @Nullable
    public final String getVersionName() {
        return versionName;
    }

    /**
     * Setters accept null as a valid value and simply clear the field; none of them validates or
     * trims its input.
     */
    public final void setAdDeepLink(@Nullable String adDeepLink) {
        this.adDeepLink = adDeepLink;
    }

    public final void setAdWapUrl(@Nullable String adWapUrl) {
        this.adWapUrl = adWapUrl;
    }

    public final void setAppId(@Nullable String appId) {
        this.appId = appId;
    }

    public final void setAppName(@Nullable String appName) {
        this.appName = appName;
    }

    public final void setClickDeepLink(@Nullable String clickDeepLink) {
        this.clickDeepLink = clickDeepLink;
    }

    public final void setClickWapUrl(@Nullable String clickWapUrl) {
        this.clickWapUrl = clickWapUrl;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    public final void setDeveloperName(@Nullable String developerName) {
        this.developerName = developerName;
    }

    public final void setDownloadDesc(@Nullable String downloadDesc) {
        this.downloadDesc = downloadDesc;
    }

    public final void setDownloadLink(@Nullable String downloadLink) {
        this.downloadLink = downloadLink;
    }

    /**
     * Stores the given object by reference; later changes to that object by its owner are visible
     * here.
     */
    public final void setDownloadParam(@Nullable DownloadParamModel downloadParam) {
        this.downloadParam = downloadParam;
    }

    public final void setDownloads(@Nullable String downloads) {
        this.downloads = downloads;
    }

    public final void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    public final void setMemo(@Nullable String memo) {
        this.memo = memo;
    }

    public final void setOpenUrl(@Nullable String openUrl) {
        this.openUrl = openUrl;
    }

    public final void setPackageName(@Nullable String packageName) {
        this.packageName = packageName;
    }

    public final void setPackageType(@Nullable String packageType) {
        this.packageType = packageType;
    }

    /**
     * Keeps the caller's list instead of copying it, so the caller and this model share one list
     * after the call.
     */
    public final void setPermission(@Nullable List<PermissionModel> permission) {
        this.permission = permission;
    }

    public final void setPrivacyUrl(@Nullable String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public final void setReleaseDate(@Nullable String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public final void setSecCategory(@Nullable String secCategory) {
        this.secCategory = secCategory;
    }

    public final void setSize(@Nullable String size) {
        this.size = size;
    }

    public final void setSizeDesc(@Nullable String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public final void setStars(@Nullable String stars) {
        this.stars = stars;
    }

    public final void setThirdCategory(@Nullable String thirdCategory) {
        this.thirdCategory = thirdCategory;
    }

    /**
     * Accepts any text, including non-numeric values; versionName is held separately and is never
     * derived from it.
     */
    public final void setVersionCode(@Nullable String versionCode) {
        this.versionCode = versionCode;
    }

    public final void setVersionName(@Nullable String versionName) {
        this.versionName = versionName;
    }
}
