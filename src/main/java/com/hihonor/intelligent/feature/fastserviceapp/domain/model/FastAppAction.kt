/*
 * Holds one launch action of a fast app. FastAppActionJsonAdapter reads it from JSON, and FastApp
 * turns it into a ClickAction. All nine fields take part in equals, hashCode and toString, so it
 * behaves as a value type, and sdkAction defaults to null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.squareup.moshi.JsonClass

/**
 * @title 快应用的行为Action实体类
 */
@JsonClass(generateAdapter = true)
class FastAppAction constructor(
    val actionType: String?,
    val deepLink: String?,
    val appName: String?,
    val pkgName: String?,
    val minVersionCode: String?,
    val minAndroidApiLevel: String?,
    val minPlatformVersion: String?,
    val parameters: FastAppParameters?,
    val sdkAction: SdkAction? = null

) {
    /**
     * Compares every field in declaration order and returns false at the first mismatch. The
     * parameters and sdkAction fields compare through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FastAppAction) return false
        if (actionType != other.actionType) return false
        if (deepLink != other.deepLink) return false
        if (appName != other.appName) return false
        if (pkgName != other.pkgName) return false
        if (minVersionCode != other.minVersionCode) return false
        if (minAndroidApiLevel != other.minAndroidApiLevel) return false
        if (minPlatformVersion != other.minPlatformVersion) return false
        if (parameters != other.parameters) return false
        if (sdkAction != other.sdkAction) return false

        return true
    }

    /**
     * Uses the same nine fields as equals, with 31 as the multiplier and 0 for each null, so an
     * action whose fields are all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = actionType?.hashCode() ?: 0
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        result = 31 * result + (appName?.hashCode() ?: 0)
        result = 31 * result + (pkgName?.hashCode() ?: 0)
        result = 31 * result + (minVersionCode?.hashCode() ?: 0)
        result = 31 * result + (minAndroidApiLevel?.hashCode() ?: 0)
        result = 31 * result + (minPlatformVersion?.hashCode() ?: 0)
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (sdkAction?.hashCode() ?: 0)

        return result
    }

    /**
     * Prints every field, with parameters and sdkAction rendered by their own toString.
     */
    override fun toString(): String {
        return "FastAppAction(actionType=$actionType, deepLink=$deepLink, appName=$appName, pkgName=$pkgName, minVersionCode=$minVersionCode, minAndroidApiLevel=$minAndroidApiLevel, minPlatformVersion=$minPlatformVersion, parameters=$parameters, sdkAction=$sdkAction)"
    }

}
