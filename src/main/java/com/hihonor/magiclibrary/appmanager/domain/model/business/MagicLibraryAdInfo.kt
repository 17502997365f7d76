/*
 * Holds two optional string settings read from JSON and exposes them through ToggleableItem,
 * supplying the title from detailPageOpenMode.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.ToggleableItem

@JsonClass(generateAdapter = true)
data class MagicLibraryAdInfo(
    @field:Json(name = "detailPageOpenMode")
    val detailPageOpenMode: String? = null,
    @field:Json(name = "graphicDownloadMode")
    val graphicDownloadMode: String? = null,
) : ToggleableItem {

    override fun getTitle(): String? = detailPageOpenMode

    /**
     * Null or any value other than "3" yields false.
     */
    override fun isVisible(): Boolean = graphicDownloadMode == "3"

    companion object
}
