package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.squareup.moshi.JsonClass

/**
 * 快应用的行为类，统一管理所构成的行为数据
 */
@JsonClass(generateAdapter = true)
class FastAppAction(
    val actionType: String?,
    val deepLink: String?,
    val pkgName: String?,
    val minVersionCode: String?,
    val sdkAction: SdkAction? = null,
    val appName: String?
) {

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * All six fields are compared. An instance of a subclass never equals one of this class,
     * because javaClass must match exactly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FastAppAction
        if (actionType != other.actionType) return false
        if (deepLink != other.deepLink) return false
        if (pkgName != other.pkgName) return false
        if (minVersionCode != other.minVersionCode) return false
        if (sdkAction != other.sdkAction) return false
        if (appName != other.appName) return false
        return true
    }

    override fun toString(): String {
        return "FastAppAction(actionType=$actionType, deepLink=$deepLink, pkgName=$pkgName, minVersionCode=$minVersionCode, sdkAction=$sdkAction, appName=$appName)"
    }

    /**
     * Properties are public vars and can be set directly. Anything not set stays null when built.
     */
    class Builder {
        var actionType: String? = null
        var deepLink: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var sdkAction: SdkAction? = null
        var appName: String? = null

        /**
         * Only actionType rejects null here. The other setters accept it.
         */
        fun actionType(actionType: String) = this.also { this.actionType = actionType }
        fun deepLink(deepLink: String?) = this.also { this.deepLink = deepLink }
        fun pkgName(pkgName: String?) = this.also { this.pkgName = pkgName }
        fun minVersionCode(minVersionCode: String?) = this.also { this.minVersionCode = minVersionCode }
        fun sdkAction(sdkAction: SdkAction?) = this.also { this.sdkAction = sdkAction }
        fun appName(appName: String?) = this.also { this.appName = appName }
        fun build(): FastAppAction = FastAppAction(this)
    }

    /**
     * build() copies the builder's current values into a new instance, so each call returns a
     * distinct object.
     */
    private constructor(builder: Builder) : this(
        actionType = builder.actionType,
        deepLink = builder.deepLink,
        pkgName = builder.pkgName,
        minVersionCode = builder.minVersionCode,
        sdkAction = builder.sdkAction,
        appName = builder.appName,
    )
}
