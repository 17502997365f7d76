package com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel

import com.squareup.moshi.JsonClass

/**
 * 固定卡卡片信息
 *
 */
@JsonClass(generateAdapter = true)
data class Permanent(
    val cardId: String,               // 卡片ID
    val serviceId: String? = null,          // 卡片的apkserviceId
    val type: String? = null,               // 卡片服务的类型
    val serviceKey: String? = null,         // 卡片的apk serviceKey
    val size: String? = null,               // 卡片的尺寸（ 比如 2x3 , 1x1  等 ）
    val serviceName: String? = null,        // 卡片的名称
    val brief: String? = null,              // 卡片的简介
    val needLogin: String? = null,          // 服务模式是否需要登陆
    val cardName: String? = null,           // 卡片展示的名称
    val cardDesc: String? = null,           // 卡片展示的简介
    val showUrl: String? = null,            // 卡片应用的跳转路由url
    val showImgUrl: String? = null,         // 卡片应用展示icon的url
    val showPackageName: String? = null,    // 卡片应用Activity使用的packagename
    val showClassName: String? = null,      // 卡片应用Activity使用的classname
    val versionCode: String? = null,        // 卡片ICON版本
    val pstate: String? = null,             // 应用ps状态
    val menus: List<PermanentMenus>? = null,// 菜单入口
    var rpkDownloadUrl: String? = null,     // 动态卡包下载地址
    var minPlatformVersion: String? = null, // 需要的平台能力
    val isAllowUpdate: String? = null,      // 是否允许更新
    val fingerPrint: String? = null,        // 指纹
    val minVersion: String? = null,         // 需要的最低平台版本
    val minAndroidApiLevel: String? = null, // 最低支持API LEVEL
    val appName: String? = null,            // 应用名称
    var classifyInfo: String? = null        // 分类信息
)
