/*
 * Feedback reason tag, with a sort key and a label, parsed by Moshi from remote config or built
 * in.
 */
package com.hihonor.intelligent.feature.memory.view.feedback

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryFeedBackWord(
    var sort: String? = null,
    var lable: String? = null,
) {
    override fun toString(): String  {
        return "MemoryFeedBackWord(sort=$sort, lable=$lable)"
    }
}
