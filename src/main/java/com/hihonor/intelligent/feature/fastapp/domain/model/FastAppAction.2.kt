package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.base.data.uniformmodel.nodes.Link
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.hihonor.intelligent.feature.fastapp.data.network.model.FastAppActionJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.ParametersJson

/**
 * Fills the builder from the parameter block that matches linkType. Types other than "1" to "5"
 * get only actionType, and every other field keeps the builder's default.
 */
fun Link.toFastAppAction(): FastAppAction {
    //根据链接类型（网页、应用、快应用、SDK、包名）填充跳转信息
    val fastAppActionBuilder = FastAppAction.Builder()
    fastAppActionBuilder.actionType(this.linkType.toString())
    // linkType is compared through its string form, so the type of linkType does not matter as
    // long as its toString gives the digit.
    when (this.linkType.toString()) {
        "1" -> {
            fastAppActionBuilder.deepLink(this.h5Param?.deepLink)
            // For "1" the package name comes from h5Param.appName, not from a pkgName field.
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
            // The SdkAction is always built for "4", even when sdkParam is null. In that case all
            // four of its fields are null.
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
 * appName and minVersionCode are not carried into ClickAction.
 */
fun FastAppAction.toClickAction(): ClickAction {
    return ClickAction(
        actionType = this.actionType,
        deepLink = this.deepLink,
        pkgName = this.pkgName,
        sdkAction = this.sdkAction,
    )
}

internal fun FastAppAction.toFastAppActionJson(): FastAppActionJson {
    // ParametersJson takes appId before type, while SdkAction takes type first. The arguments are
    // positional, so keep this order. A null sdkAction still yields a ParametersJson whose fields
    // are all null.
    val parametersJson = ParametersJson(
        this.sdkAction?.appId,
        this.sdkAction?.type,
        this.sdkAction?.path,
        this.sdkAction?.key
    )
    // The third, sixth and seventh arguments are always null here.
    return FastAppActionJson(
        actionType,
        deepLink,
        null,
        pkgName,
        minVersionCode,
        null,
        null,
        parametersJson
    )
}
