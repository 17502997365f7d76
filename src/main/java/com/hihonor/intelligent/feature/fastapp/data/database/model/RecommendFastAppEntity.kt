package com.hihonor.intelligent.feature.fastapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * 推荐轻应用的数据库实体（表 recommend_fast_apps）。
 * 主键为 serviceId。
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "recommend_fast_apps")
data class RecommendFastAppEntity(
    @PrimaryKey
    val serviceId: String,
    val serviceUid: String?,
    val position: Int,
    val recallChannel: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val categoryId: String,
    val brandName: String?,
    val actionList: String?,
    val algoId: String?,
    val reqId: String?,
    val algoTraceId: String?,
    val multiChannel: String?,
)
