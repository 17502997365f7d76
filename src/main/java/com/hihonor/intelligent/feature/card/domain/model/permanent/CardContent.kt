/*
 * Holds a card's class name and content text, both required, and returns them through the
 * ICardContent accessor methods.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.intelligent.contract.card.permanent.ICardContent
import com.squareup.moshi.JsonClass

/**
 * 卡片内容模型
 */
@JsonClass(generateAdapter = true)
data class CardContent(
    val className: String,
    val content: String
) : ICardContent {
    override fun className(): String = className

    override fun content(): String = content
}
