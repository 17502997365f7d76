package com.hihonor.intelligent.iconservicecard.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * 混合快应用缓存实体。
 *
 * 表名固定为 `mixed_fast_apps`，以记录时间作为主键。
 *
 * @property recordTime 记录时间。
 * @property data 混合快应用数据。
 */
@Entity(tableName = "mixed_fast_apps")
@JsonClass(generateAdapter = true)
data class MixedFastAppEntity(
    @PrimaryKey val recordTime: String,
    val data: String?,
)
