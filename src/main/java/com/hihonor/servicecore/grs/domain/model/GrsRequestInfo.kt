package com.hihonor.servicecore.grs.domain.model

/**
 * grs 请求所需信息
 */
data class GrsRequestInfo(
    val appName: String,
    val serviceName: String,
    val rootName: String,
    val countryCode: String,
    val filePath: String? = null,
    var sdkUrl: String? = null
)
