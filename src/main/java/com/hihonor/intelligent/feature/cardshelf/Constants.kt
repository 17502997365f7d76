/*
 * Wraps CategoryBean, a Moshi-serializable record of an id, index and card list.
 */
package com.hihonor.intelligent.feature.cardshelf

import com.squareup.moshi.JsonClass

class Constants {
    @JsonClass(generateAdapter = true)
    data class CategoryBean(
        var id: String,
        var index: Int,
        var cards: List<String>
    )
}
