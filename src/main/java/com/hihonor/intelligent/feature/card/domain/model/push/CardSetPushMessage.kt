package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片集消息
 * @class CardSetPushMessage
 */
@JsonClass(generateAdapter = true)
data class CardSetPushMessage(
    @field:Json(name = "contentUrl")
    val contentUrl: String?,
    @field:Json(name = "messageInstanceId")
    val messageInstanceId: String?,
    @field:Json(name = "cardSetId")
    val cardSetId: String?,
    @field:Json(name = "cardList")
    val cardList: List<CardList>?,
    @field:Json(name = "templateContent")
    var templateContent: TemplateContent?
)
