/*
 * Wraps a search word in a new row stamped with current epoch milliseconds.
 */
@file:JvmName("SearchHistoryEntityKt")

package com.hihonor.express.data.database.enetity

fun String.toSearchHistoryEntity(): SearchHistoryEntity {
    return SearchHistoryEntity(0, this, System.currentTimeMillis())
}
