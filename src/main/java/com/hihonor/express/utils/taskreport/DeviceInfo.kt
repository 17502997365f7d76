/*
 * Holds the device and app details for a task report as nullable strings, all defaulting to null,
 * and Moshi serializes it through the adapter requested by the JsonClass annotation.
 */
package com.hihonor.express.utils.taskreport

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfo(
    //设备唯一号
    var udid: String? = null,
    //手机是否root过
    var rootStatus: String? = null,
    //是否使用抓包
    var proxyStatus: String? = null,
    //当前报告的包名
    var pkgName: String? = null,
    //设备机型
    var deviceCategory: String? = null,
    //app版本号
    var appVersion: String? = null,
    //证书结果
    var certResult: String? = null,
    //WIFI名称
    var wifiSSID: String? = null,
    //app校验结果
    var appVerifyResut: String? = null
)
