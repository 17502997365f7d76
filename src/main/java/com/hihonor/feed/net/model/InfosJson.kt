package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class InfosJson(
    @Json(name = "infoClass") val infoClass: String?,
    @Json(name = "launchId")
    var launchId: String? = null,
    @Json(name = "body") val body: BodyJson?,
    var isSelected: Boolean = false,
    val uniformModel: UniformModel? = null
) : Serializable {
    /** Whether the user has opened this info (client state; the JSON adapter leaves it out). */
    var isRead: Boolean? = null

    /** The source of the info as the server describes it (the detail pages' dislike data). */
    @Json(name = "sourceInfo") var sourceInfo: String? = null

    // Infos with a non-empty content id are equal when their content ids match
    override fun equals(other: Any?): Boolean {
        // When the own content id is null or empty, or other is not an InfosJson, only the same
        // instance is equal.
        return if (body?.content?.contentId.isNullOrEmpty() || other !is InfosJson) {
            super.equals(other)
        } else {
            body?.content?.contentId == other.body?.content?.contentId
        }
    }

    override fun hashCode(): Int {
        val contentId = body?.content?.contentId
        return if (contentId.isNullOrEmpty()) super.hashCode() else contentId.hashCode()
    }

    override fun toString(): String {
        return "InfosJson(infoClass=$infoClass, launchId=$launchId, body=$body, isSelected=$isSelected, uniformModel=$uniformModel)"
    }
}
