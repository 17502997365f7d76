/*
 * Holds one card or service entry as Moshi reads it from JSON. Every property carries the same
 * name as its JSON key, is nullable and defaults to null, so an absent key leaves null and never
 * fails. Most values stay as strings, even flag-like ones such as needLogin, so any parsing
 * happens wherever the model is consumed. Nested lists and exchangeCard are decoded through their
 * own model types. classifyInfo is typed Any, so Moshi gives back its generic shape: maps, lists,
 * strings, doubles, booleans or null.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter asks Moshi's code generator to build an adapter for this class, so parsing does
 * not rely on reflection. With that adapter, a missing key falls back to the constructor default.
 * An explicit JSON null is accepted by every nullable property. A value of the wrong JSON kind,
 * such as an object where a String is expected, makes parsing throw a JsonDataException.
 */
@JsonClass(generateAdapter = true)
data class PermanentJson(
    @field:Json(name = "cardId")
    val cardId: String? = null,
    @field:Json(name = "serviceId")
    val serviceId: String? = null,
    @field:Json(name = "cardUid")
    val cardUid: String? = null,
    @field:Json(name = "serviceUid")
    val serviceUid: String? = null,
    @field:Json(name = "type")
    val type: String? = null,
    @field:Json(name = "serviceKey")
    val serviceKey: String? = null,
    @field:Json(name = "size")
    val size: String? = null,
    @field:Json(name = "serviceName")
    val serviceName: String? = null,
    @field:Json(name = "brief")
    val brief: String? = null,
    @field:Json(name = "needLogin")
    val needLogin: String? = null,
    @field:Json(name = "skipUrls")
    val skipUrls: List<PermanentSkipUrlsJson>? = null,
    @field:Json(name = "menus")
    val menus: List<PermanentMenusJson>? = null,
    @field:Json(name = "showImgUrl")
    val showImgUrl: String? = null,
    @field:Json(name = "showPackageName")
    val showPackageName: String? = null,
    @field:Json(name = "showClassName")
    val showClassName: String? = null,
    @field:Json(name = "showUrl")
    val showUrl: String? = null,
    @field:Json(name = "versionCode")
    val versionCode: String? = null,
    @field:Json(name = "rpkDownloadUrl")
    val rpkDownloadUrl: String? = null,
    @field:Json(name = "minPlatformVersion")
    val minPlatformVersion: String? = null,
    @field:Json(name = "name")
    val name: String? = null,
    @field:Json(name = "pstate")
    val pstate: String? = null,
    @field:Json(name = "isAllowUpdate")
    val isAllowUpdate: String? = null,
    @field:Json(name = "fingerPrint")
    val fingerPrint: String? = null,
    @field:Json(name = "minVersion")
    val minVersion: String? = null,
    @field:Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null,
    @field:Json(name = "appName")
    val appName: String? = null,
    @field:Json(name = "cardName")
    val cardName: String? = null,
    @field:Json(name = "cardSource")
    val cardSource: Int? = null,
    @field:Json(name = "classifyInfo")
    val classifyInfo: Any? = null,
    @field:Json(name = "cardGroupId")
    val cardGroupId: String? = null,
    @field:Json(name = "cardSetId")
    val cardSetId: String? = null,
    @field:Json(name = "cardSetStatus")
    val cardSetStatus: Int? = null,
    @field:Json(name = "opShielded")
    val opShielded: Int? = null,
    @field:Json(name = "isEmptyCardSet")
    val isEmptyCardSet: Int? = null,
    @field:Json(name = "isAnchorCard")
    val isAnchorCard: Int? = null,
    @field:Json(name = "reportInfo")
    val reportInfo: String? = null,
    @field:Json(name = "commercial")
    val commercial: String? = null,
    @field:Json(name = "stick")
    val stick: String? = null,
    @field:Json(name = "commercialWeight")
    val commercialWeight: String? = null,
    @field:Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: List<PermanentSetCardFreqCtrl>? = null,
    @field:Json(name = "exchangeCard")
    val exchangeCard: PermanentExchangeCardJson? = null
)
