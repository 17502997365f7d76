/*
 * Moshi model for a titled group of tags, read from the JSON fields title and tags, with value
 * equality over both fields.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InterestTags {
    @Json(name = "title")
    var title: String? = null

    @Json(name = "tags")
    var tags: List<Tags>? = null

    constructor(title: String? = null, tags: List<Tags>? = null) {
        this.title = title
        this.tags = tags
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InterestTags) return false

        if (title != other.title) return false
        // List equality compares the Tags elements in order, so it depends on the Tags type's own
        // equals.
        return tags == other.tags
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (tags?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "InterestTags(title=$title, tags=$tags)"
}
