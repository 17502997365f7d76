/*
 * Immutable class name and content string, exposed through ICardContent's accessor methods and
 * serialized by a generated Moshi adapter.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.intelligent.contract.permanent.ICardContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardContent(
    val className: String,
    val content: String
) : ICardContent {
    override fun className() = className

    override fun content(): String = content
}
