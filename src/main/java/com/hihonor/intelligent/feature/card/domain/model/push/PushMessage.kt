/*
 * Carries one push payload: a messageSource, the batchId, reportInfo and biTag strings, and up to
 * seven message bodies of three types. Several JSON keys map to properties with different names.
 * Every property is nullable, so absent keys leave null. Incoming keys must match the @Json names,
 * not the Kotlin property names.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PushMessage(
    @Json(name = "messageSource")
    val messageSource: String?,
    @Json(name = "cardTouchMessage")
    val cardTouchMessage: CardTouchMessage?,
    @Json(name = "honorboardCardServiceBigPicMessage")
    val cardBigPicMessage: CardTouchMessage?,
    @Json(name = "honorboardCardServiceRightSmallPicMessage")
    val cardRightPicMessage: CardTouchMessage?,
    @Json(name = "bottomBoothPushMessage")
    val bottomBoothPushMessage: BottomBoothPushMessage?,
    @Json(name = "honorboardBottomOperaBigPicMessage")
    val bottomBigPicPushMessage: BottomBoothPushMessage?,
    @Json(name = "honorboardBottomOperaRightSmallPicMessage")
    val bottomRightPicPushMessage: BottomBoothPushMessage?,
    @Json(name = "batchId")
    val batchId: String?,
    @Json(name = "reportInfo")
    val reportInfo: String?,
    @Json(name = "biTag")
    val biTag: String?,
    @Json(name = "message")
    val cardSetPushMessage: CardSetPushMessage?,
)
