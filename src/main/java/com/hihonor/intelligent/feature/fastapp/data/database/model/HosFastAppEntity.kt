/*
 * Room row for table hos_fast_apps, keyed by the recordTime string, with its content kept in the
 * dataJson string.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@Entity(tableName = "hos_fast_apps")
@JsonClass(generateAdapter = true)
data class HosFastAppEntity(
    @PrimaryKey
    val recordTime: String, // 记录时间作为主键

    val dataJson: String
)
