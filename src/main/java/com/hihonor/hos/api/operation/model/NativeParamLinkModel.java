/*
 * Holds five optional string properties read from JSON keys of the same names. The annotation
 * makes Moshi use the companion NativeParamLinkModelJsonAdapter.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class NativeParamLinkModel {
    @Json(name = "appName")
    @Nullable
    private String appName;
    @Json(name = "deepLink")
    @Nullable
    private String deepLink;
    /**
     * The two minimum values are strings, so callers must parse them before comparing them: as
     * strings "9" sorts after "10", while as integers 9 is the smaller.
     */
    @Json(name = "minAndroidApiLevel")
    @Nullable
    private String minAndroidApiLevel;
    @Json(name = "minVersionCode")
    @Nullable
    private String minVersionCode;
    @Json(name = "pkgName")
    @Nullable
    private String pkgName;

    @Nullable
    public final String getAppName() {
        return this.appName;
    }

    @Nullable
    public final String getDeepLink() {
        return this.deepLink;
    }

    @Nullable
    public final String getMinAndroidApiLevel() {
        return this.minAndroidApiLevel;
    }

    @Nullable
    public final String getMinVersionCode() {
        return this.minVersionCode;
    }

    @Nullable
    public final String getPkgName() {
        return this.pkgName;
    }

    /**
     * The setters accept null, and null is also the value of any property that was never set.
     */
    public final void setAppName(@Nullable String appName) {
        this.appName = appName;
    }

    public final void setDeepLink(@Nullable String deepLink) {
        this.deepLink = deepLink;
    }

    public final void setMinAndroidApiLevel(@Nullable String minAndroidApiLevel) {
        this.minAndroidApiLevel = minAndroidApiLevel;
    }

    public final void setMinVersionCode(@Nullable String minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public final void setPkgName(@Nullable String pkgName) {
        this.pkgName = pkgName;
    }
}
