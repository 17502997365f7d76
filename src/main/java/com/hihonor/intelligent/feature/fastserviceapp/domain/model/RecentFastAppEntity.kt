package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

// 数据库实体类
@Entity(tableName = "recent_fast_apps")
@JsonClass(generateAdapter = true)
data class RecentFastAppEntity(
    @PrimaryKey
    val serviceId: String,
    var clickTime: String,
    var clickSource: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val categoryId: String,
    val brandName: String?,
    val actionlist: String?
)
