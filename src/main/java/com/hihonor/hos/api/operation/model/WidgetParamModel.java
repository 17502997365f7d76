/*
 * Holds five optional string parameters, each mapped by @Json to a key of the same name.
 * @JsonClass(generateAdapter = true) asks Moshi to use a generated adapter for this type. Nothing
 * here parses or checks the values. Fields named minAndroidApiLevel, minVersion and versionCode
 * are Strings too, so a caller that needs a number must parse the text and handle null itself.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class WidgetParamModel {
    /**
     * Starts null, like every field here, and becomes null again whenever its setter receives
     * null.
     */
    @Nullable
    @Json(name = "minAndroidApiLevel")
    private String minAndroidApiLevel;

    @Nullable
    @Json(name = "minVersion")
    private String minVersion;

    @Nullable
    @Json(name = "showClassName")
    private String showClassName;

    @Nullable
    @Json(name = "showPackageName")
    private String showPackageName;

    @Nullable
    @Json(name = "versionCode")
    private String versionCode;

    @Nullable
    public final String getMinAndroidApiLevel() {
        return this.minAndroidApiLevel;
    }

    @Nullable
    public final String getMinVersion() {
        return this.minVersion;
    }

    @Nullable
    public final String getShowClassName() {
        return this.showClassName;
    }

    @Nullable
    public final String getShowPackageName() {
        return this.showPackageName;
    }

    @Nullable
    public final String getVersionCode() {
        return this.versionCode;
    }

    /**
     * Setters assign without checks, so empty or non-numeric text is stored as given.
     */
    public final void setMinAndroidApiLevel(@Nullable String minAndroidApiLevel) {
        this.minAndroidApiLevel = minAndroidApiLevel;
    }

    public final void setMinVersion(@Nullable String minVersion) {
        this.minVersion = minVersion;
    }

    public final void setShowClassName(@Nullable String showClassName) {
        this.showClassName = showClassName;
    }

    public final void setShowPackageName(@Nullable String showPackageName) {
        this.showPackageName = showPackageName;
    }

    public final void setVersionCode(@Nullable String versionCode) {
        this.versionCode = versionCode;
    }
}
