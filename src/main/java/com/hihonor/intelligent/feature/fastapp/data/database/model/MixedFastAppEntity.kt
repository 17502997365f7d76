/*
 * Room row in mixed_fast_apps keyed by recordTime; each recordTime string maps to one nullable
 * data string.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "mixed_fast_apps")
data class MixedFastAppEntity(
    @PrimaryKey val recordTime: String,
    val data: String?
)
