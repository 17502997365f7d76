/*
 * Models a quick-app jump action and converts it between Link, ClickAction and FastAppActionJson.
 * Link.toFastAppAction fills a Builder according to the link's type, while the other converters
 * copy fields one to one and drop the ones the target lacks. Equality, hashing and toString cover
 * all six fields by hand.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.squareup.moshi.JsonClass
import com.hihonor.intelligent.base.data.uniformmodel.nodes.Link
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.intelligent.feature.fastapp.data.network.model.FastAppActionJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.ParametersJson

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

    /**
     * Mixes the fields with multiplier 31 in the same order equals compares them, so equal actions
     * hash equally; null fields count as 0.
     */
    override fun hashCode(): Int {
        var result = actionType?.hashCode() ?: 0
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        result = 31 * result + (pkgName?.hashCode() ?: 0)
        result = 31 * result + (minVersionCode?.hashCode() ?: 0)
        result = 31 * result + (sdkAction?.hashCode() ?: 0)
        result = 31 * result + (appName?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs the exact same runtime class, so any other type, or null, is never equal.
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
     * Each setter stores its value and returns this builder for chaining; only actionType's setter
     * refuses null. Fields never set stay null in the built action.
     */
    class Builder {
        var actionType: String? = null
        var deepLink: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var sdkAction: SdkAction? = null
        var appName: String? = null

        fun actionType(actionType: String) = this.also { this.actionType = actionType }
        fun deepLink(deepLink: String?) = this.also { this.deepLink = deepLink }
        fun pkgName(pkgName: String?) = this.also { this.pkgName = pkgName }
        fun minVersionCode(minVersionCode: String?) = this.also { this.minVersionCode = minVersionCode }
        fun sdkAction(sdkAction: SdkAction?) = this.also { this.sdkAction = sdkAction }
        fun appName(appName: String?) = this.also { this.appName = appName }
        fun build(): FastAppAction = FastAppAction(this)
    }

    /**
     * Copies the builder's fields as they are, so a builder used twice yields two equal actions.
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

/**
 * Maps by the string form of linkType, so 3 becomes "3" and takes deepLink and pkgName from
 * quickAppParam. Type 1 puts h5Param.appName into pkgName. Type 4 always builds an SdkAction,
 * filled with nulls when sdkParam is missing. Type 5 sets pkgName and appName but no deepLink. Any
 * other type gets only actionType set. minVersionCode is never filled here.
 */
fun Link.toFastAppAction(): FastAppAction {
    //根据链接类型（网页、应用、快应用、SDK、包名）填充跳转信息
    val fastAppActionBuilder = FastAppAction.Builder()
    fastAppActionBuilder.actionType(this.linkType.toString())
    when (this.linkType.toString()) {
        "1" -> {
            fastAppActionBuilder.deepLink(this.h5Param?.deepLink)
            fastAppActionBuilder.pkgName(this.h5Param?.appName)
        }

        "2" -> {
            fastAppActionBuilder.deepLink(this.nativeParam?.deepLink)
            fastAppActionBuilder.pkgName(this.nativeParam?.pkgName)
        }

        "3" -> {
            fastAppActionBuilder.deepLink(this.quickAppParam?.deepLink)
            fastAppActionBuilder.pkgName(this.quickAppParam?.pkgName)
        }

        "4" -> {
            fastAppActionBuilder.pkgName(this.sdkParam?.pkgName)
            fastAppActionBuilder.sdkAction(
                SdkAction(
                    this.sdkParam?.parameters?.type,
                    this.sdkParam?.parameters?.appId,
                    this.sdkParam?.parameters?.path,
                    this.sdkParam?.parameters?.key
                )
            )
        }

        "5" -> {
            fastAppActionBuilder.pkgName(this.pkgParam?.pkgName)
            fastAppActionBuilder.appName(this.pkgParam?.appName)
        }
    }
    return fastAppActionBuilder.build()
}

/**
 * ClickAction gets four fields; minVersionCode and appName are left out.
 */
fun FastAppAction.toClickAction(): ClickAction {
    return ClickAction(
        actionType = this.actionType,
        deeplink = this.deepLink,
        pkgName = this.pkgName,
        sdkAction = this.sdkAction,
    )
}

/**
 * ParametersJson is built even when sdkAction is null, so a round trip through
 * FastAppActionJson.toFastAppAction turns a null sdkAction into an SdkAction whose four fields are
 * null. Its arguments are positional and must follow ParametersJson's constructor order.
 */
internal fun FastAppAction.toFastAppActionJson(): FastAppActionJson {
    val parametersJson = ParametersJson(
        this.sdkAction?.appId,
        this.sdkAction?.type,
        this.sdkAction?.path,
        this.sdkAction?.key
    )
    // minAndroidApiLevel and minPlatformVersion are always null here.
    return FastAppActionJson(
        actionType = actionType,
        deepLink = deepLink,
        appName = appName,
        pkgName = pkgName,
        minVersionCode = minVersionCode,
        minAndroidApiLevel = null,
        minPlatformVersion = null,
        parameters = parametersJson
    )
}

/**
 * The reverse of toFastAppActionJson, for actions stored as JSON. The parameter block becomes the
 * SdkAction when present; minAndroidApiLevel and minPlatformVersion have no place here.
 */
fun FastAppActionJson.toFastAppAction(): FastAppAction = FastAppAction(
    actionType = actionType,
    deepLink = deepLink,
    pkgName = pkgName,
    minVersionCode = minVersionCode,
    sdkAction = parameters?.let { SdkAction(it.type, it.appId, it.path, it.key) },
    appName = appName,
)
