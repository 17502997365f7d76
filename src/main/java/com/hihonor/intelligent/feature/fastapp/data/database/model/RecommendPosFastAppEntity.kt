package com.hihonor.intelligent.feature.fastapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * 推荐 POS 位快应用的实体类。
 *
 * 此类用于表示数据库中存储的特定记录时间的推荐快应用数据。
 * 它使用 `@JsonClass` 注解由 Moshi 处理 JSON 序列化和反序列化。
 *
 * @property recordTime 数据记录的时间，用作主键。
 * @property dataJson 快应用信息的 JSON 字符串表示形式。
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "recommend_pos_fast_apps")
data class RecommendPosFastAppEntity(
    @PrimaryKey
    val recordTime: String,
    val dataJson: String
)
