/*
 * Converts a UniformModel into a FeaturedService and each of its links into a SkipUrl.
 * buildFeatureService copies algorithm, presentation and base-info fields through null-safe
 * chains, so a missing level at any point yields null. It then passes the link list to
 * buildSkipUrls, which calls toSkipUrl once per link. toSkipUrl chooses its source fields by link
 * type, and for type "4" it also gets SDK parameters from buildSdkParams.
 */
@file:JvmName("FeaturedCategoryKt")

package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.base.data.uniformmodel.nodes.Link

/**
 * The first constructor argument is passed as null by position. cornerMarkUrl takes the large
 * corner-mark URL and picIconSmallUrl takes iconUrl. The source model itself is kept as uniform.
 */
fun UniformModel.buildFeatureService() = FeaturedService(
    null,
    algoId = this.businessInfo?.algoInfo?.algoId,
    algoTraceId = this.businessInfo?.algoInfo?.algoTraceId,
    brandName = this.iconInfo?.presentInfo?.brandName,
    brief = this.iconInfo?.presentInfo?.brief,
    cornerMarkUrl = this.iconInfo?.presentInfo?.cornerMarkLargeUrl,
    pState = this.iconInfo?.iconBaseInfo?.pState,
    picIconSmallUrl = this.iconInfo?.presentInfo?.iconUrl,
    serviceId = this.iconInfo?.iconBaseInfo?.serviceId,
    serviceName = this.iconInfo?.presentInfo?.serviceName,
    skipUrls = this.linkInfo?.linkList.buildSkipUrls(),
    uniform = this
)

/**
 * A null link list gives an empty list, never null, and each link becomes one SkipUrl in the same
 * order.
 */
fun List<Link>?.buildSkipUrls() = this?.map { it.toSkipUrl() }?.toList() ?: emptyList()

/**
 * linkType is matched by its string form. For example, a type whose toString is "3" reads
 * deepLink, appName, minPlatformVersion, minVersionCode and pkgName from quickAppParam, while
 * minAndroidApiLevel and parameters stay null. A null type or one outside "1" to "4" leaves every
 * field null except actionType, which keeps the unmatched string.
 */
fun Link.toSkipUrl() = SkipUrl(
    deepLink = when (this.linkType?.toString()) {
        "1" -> this.h5Param?.deepLink
        "2" -> this.nativeParam?.deepLink
        "3" -> this.quickAppParam?.deepLink
        "4" -> null
        else -> null
    },
    appName = when (this.linkType?.toString()) {
        "1" -> this.h5Param?.appName
        "2" -> this.nativeParam?.appName
        "3" -> this.quickAppParam?.appName
        "4" -> null
        else -> null
    },
    actionType = this.linkType?.toString(),
    minAndroidApiLevel = when (this.linkType?.toString()) {
        "1" -> null
        "2" -> this.nativeParam?.minAndroidApiLevel
        "3" -> null
        "4" -> null
        else -> null
    },
    minPlatformVersion = when (this.linkType?.toString()) {
        "1" -> null
        "2" -> null
        "3" -> this.quickAppParam?.minPlatformVersion
        "4" -> null
        else -> null
    },
    minVersionCode = when (this.linkType?.toString()) {
        "1" -> null
        "2" -> this.nativeParam?.minVersionCode
        "3" -> this.quickAppParam?.minVersionCode
        "4" -> this.sdkParam?.minVersionCode
        else -> null
    },
    parameters = when (this.linkType?.toString()) {
        "1" -> null
        "2" -> null
        "3" -> null
        "4" -> this.buildSdkParams()
        else -> null
    },
    pkgName = when (this.linkType?.toString()) {
        "1" -> null
        "2" -> this.nativeParam?.pkgName
        "3" -> this.quickAppParam?.pkgName
        "4" -> this.sdkParam?.pkgName
        else -> null
    }
)

/**
 * Returns null when sdkParam or its parameters are absent; otherwise it copies the four fields
 * into a new Parameters.
 */
fun Link.buildSdkParams() = this.sdkParam?.parameters?.let {
    Parameters(
        appId = it.appId,
        key = it.key,
        path = it.path,
        type = it.type
    )
}
