/*
 * Holds the app-update card payload: the nested apps-to-update data, the card and market types and
 * an error code with its message.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppUpdate(
    val appsToUpdate: AppsToUpdate?,
    val cardType: String?,
    val errorCode: Int?,
    val errorMessage: String?,
    val marketType: Int?
) {
    /**
     * Reports a change only in the nested update data. It compares totalCount, then list size,
     * then appName at each index, and ignores cardType, the error fields and marketType. Example:
     * counts 3 and 3 with names [a, b] and [a, c] differ at index 1, giving true.
     */
    fun isDifferentFrom(update: AppUpdate?): Boolean {
        // A null argument counts as no change, not as a difference.
        if (update == null) return false
        val totalCountChanged = appsToUpdate?.totalCount != update.appsToUpdate?.totalCount
        val updateListSizeChanged = appsToUpdate?.updateList?.size != update.appsToUpdate?.updateList?.size
        if (totalCountChanged || updateListSizeChanged) return true

        val currentList = appsToUpdate?.updateList?.toList() ?: emptyList()
        val newList = update.appsToUpdate?.updateList?.toList() ?: emptyList()
        // Sizes are equal by now, so getOrNull only returns null when both lists are empty or
        // absent.
        currentList.forEachIndexed { index, item ->
            if (item.appName != newList.getOrNull(index)?.appName) {
                return true
            }
        }
        return false
    }
}
