/*
 * Holds the count of apps with updates and their update entries, both nullable.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppsToUpdate(
    val totalCount: Int?,
    val updateList: List<Update>?
) {
    override fun toString(): String {
        // Caps the printed list at 4 entries; with 6 updates only the first 4 appear, while
        // totalCount still prints in full.
        val list = if ((updateList?.size ?: 0) > 4) updateList?.subList(0, 4) else updateList
        return "AppsToUpdate(totalCount=$totalCount, updateList=$list)"
    }
    companion object
}
