/*
 * Wraps an optional list of interest tags read from the JSON key interestTags, and prints that
 * list through its own toString.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInterestTags(
    @Json(name = "interestTags")
    var interestTagsList: List<InterestTags>? = null
) {
    override fun toString(): String {
        return "UserInterestTags(interestTagsList=$interestTagsList)"
    }
}
