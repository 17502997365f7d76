package com.hihonor.batterycore.grs.biz.domain.model

/**
 * GRS请求信息
 * @param appName 应用名称
 * @param serviceName 服务名称
 * @param countryCode 国家代码
 * @param isVirtually 是否虚拟GRS调用，默认true
 * @param filePath 本地文件路径
 */
data class GrsRequestInfo(
    val appName: String,
    val serviceName: String,
    val countryCode: String,
    val isVirtually: Boolean = true,
    val filePath: String? = null,
    var address: Map<String, String>? = null, // 本次请求到的服务地址列表
)
{
    /**
     * Compares map contents, not identity; a null map and an empty map count as a change.
     */
    fun hasUrlsChange(newAddress: Map<String, String>?): Boolean {
        return this.address != newAddress
    }
}
