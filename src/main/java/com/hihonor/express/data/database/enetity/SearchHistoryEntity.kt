/*
 * Room row of one searched word with its insert time; id 0 lets Room assign the key on insert.
 */
package com.hihonor.express.data.database.enetity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "express_search_history_info")
data class SearchHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @ColumnInfo(name = "search_word")
    var searchWord: String,
    @ColumnInfo(name = "insert_time")
    var insertTime: Long? = null
)
