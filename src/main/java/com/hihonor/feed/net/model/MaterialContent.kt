/*
 * Holds an image URL, a title and a subtitle, all nullable and defaulting to null, with value
 * equality over the three fields and Java serialization support.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
public class MaterialContent(
    @Json(name = "imgUrl")
    public val imgUrl: String? = null,

    @Json(name = "title")
    public val title: String? = null,

    @Json(name = "subTitle")
    public val subTitle: String? = null,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaterialContent) return false

        if (imgUrl != other.imgUrl) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false

        return true
    }

    override fun hashCode(): Int {
        // The nullable hashCode extension gives 0 for a null field, so an instance whose fields
        // are all null hashes to 0.
        var result = imgUrl.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "MaterialContent(imgUrl=$imgUrl, title=$title, subTitle=$subTitle)"
    }
}
