package com.hihonor.servicecore.click.bean

/**
 * ErrorCode
 *
 */
object ClickErrorCode {
    // 启动跳转失败
    const val CLICK_START_FAILED = 1

    // 包名未安装
    const val PKG_NOT_INSTALL = 1003

    // 不支持的 deepLink
    const val UNSUPPORTED_DP = 1004

    // 版本号较低
    const val VERSION_IS_LOW = 1014

    // linkType 为空
    const val LINKTYPE_IS_NULL = 20017

    // deepLink 为空
    const val DEEPLINK_IS_NULL = 20018

    // sdkType 为空
    const val SDKTYPE_IS_NULL = 20019

    // sdkType 不为数字
    const val SDKTYPE_NAN = 20020

    // sdkAppId 为空
    const val SDK_APPID_IS_NULL = 20021

    // 参数为空
    const val PARAM_IS_NULL = 20022

    // 跳转其余错误
    const val CLICK_OTHER_ERROR = 20023
}
