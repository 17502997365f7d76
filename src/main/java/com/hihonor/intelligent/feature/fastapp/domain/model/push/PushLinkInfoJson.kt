/*
 * Holds the link list from a push payload and maps it to FastAppAction objects for the domain
 * layer.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppAction

@JsonClass(generateAdapter = true)
data class PushLinkInfoJson(
    @Json(name = "linkList")
    val linkList: List<PushLinkListJson>? = null
)

/**
 * Builds one action per list item in list order, and a null linkList gives an empty list. The
 * item's linkType, as text, picks which parameter block feeds the builder, and that same text is
 * set as actionType. A linkType outside 1 to 5 sets nothing on the builder, yet the built action
 * is still added.
 */
fun PushLinkInfoJson.toDomain(): List<FastAppAction> {
    val list = mutableListOf<FastAppAction>()
    linkList?.forEach { item ->
        val action = FastAppAction.Builder().apply {
            when (item.linkType.toString()) {
                "1" -> { // h5
                    // For the h5 type the package name is taken from the h5 parameters' appName
                    // field, and no minimum version is set.
                    deepLink(deepLink = item.h5Param?.deepLink)
                    pkgName(pkgName = item.h5Param?.appName)
                    actionType(actionType = "1")
                }
                "2" -> { // native
                    deepLink(deepLink = item.nativeParam?.deepLink)
                    pkgName(pkgName = item.nativeParam?.pkgName)
                    minVersionCode(minVersionCode = item.nativeParam?.minVersionCode)
                    actionType(actionType = "2")
                }
                "3" -> { // quickApp
                    deepLink(deepLink = item.quickAppParam?.deepLink)
                    pkgName(pkgName = item.quickAppParam?.pkgName)
                    minVersionCode(minVersionCode = item.quickAppParam?.minVersionCode)
                    actionType(actionType = "3")
                }
                "4" -> { // sdk
                    pkgName(pkgName = item.sdkParam?.pkgName)
                    actionType(actionType = "4")
                    minVersionCode(minVersionCode = item.sdkParam?.minVersionCode)
                    // An SdkAction is passed even when sdkParam is null, in which case every one
                    // of its fields is null.
                    sdkAction(
                        SdkAction(
                            type = item.sdkParam?.parameters?.type,
                            appId = item.sdkParam?.parameters?.appId,
                            path = item.sdkParam?.parameters?.path,
                            key = item.sdkParam?.parameters?.key
                        )
                    )
                }
                "5" -> { // app package
                    // Only this type sets appName on the builder, and it sets no deep link.
                    appName(appName = item.pkgParam?.appName)
                    pkgName(pkgName = item.pkgParam?.pkgName)
                    actionType(actionType = "5")
                }
            }
        }.build()
        list.add(action)
    }
    return list
}
