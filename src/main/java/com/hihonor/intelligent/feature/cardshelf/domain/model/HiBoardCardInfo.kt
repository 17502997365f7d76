/*
 * Holds one card's descriptive, display and version fields as nullable values, each defaulting to
 * null, so a partial JSON object still yields an instance; HiBoardCardInfoJsonAdapter reads and
 * writes it field by field.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import com.squareup.moshi.JsonClass

/**
 * Marks the class for a generated Moshi adapter, which Moshi finds by the class name plus
 * JsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class HiBoardCardInfo(
    val cardId: String? = null,
    val serviceId: String? = null,
    val type: Int? = null,
    val serviceKey: String? = null,
    val size: String? = null,
    val serviceName: String? = null,
    val brief: String? = null,
    val needLogin: String? = null,
    val cardName: String? = null,
    val cardDesc: String? = null,
    val showUrl: String? = null,
    val showImgUrl: String? = null,
    val showPackageName: String? = null,
    val showClassName: String? = null,
    val versionCode: String? = null,
    val pstate: String? = null,
    var rpkDownloadUrl: String? = null,
    var minPlatformVersion: String? = null,
    val isAllowUpdate: String? = null,
    val fingerPrint: String? = null,
    val minVersion: String? = null,
    val minAndroidApiLevel: String? = null,
    val appName: String? = null,
    var classifyInfo: String? = null,

)
