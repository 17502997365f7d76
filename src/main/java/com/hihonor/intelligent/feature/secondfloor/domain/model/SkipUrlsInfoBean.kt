package com.hihonor.intelligent.feature.secondfloor.domain.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.squareup.moshi.JsonClass

/**
 * 跳转相关信息
 * @param deepLink 跳转链接
 * @param actionType 跳转类型
 * @param appName 目标应用名字
 * @param pkgName 目标应用包名
 * @param minVersionCode 目标应用最低版本号
 * @param minAndroidApiLevel 目标应用最低安卓api等级
 * @param minPlatformVersion 目标应用最低系统版本号
 */
@JsonClass(generateAdapter = true)
data class SkipUrlsInfoBean(
    val deepLink: String?,
    val actionType: String?,
    val appName: String?,
    var pkgName: String?,
    val minVersionCode: String?,
    var minAndroidApiLevel: String?,
    val minPlatformVersion: String?,
    val sdkAction: SdkAction? = null
)
