/*
 * Room row for the cardshelf table, keyed by categoryCode, with categoryName required. Rows with a
 * null serviceList are left out of CardShelfDao's getPaged and getPagedDataSize.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cardshelf")
data class ServiceCategoryEntity(
    @PrimaryKey val categoryCode: String, // 分类code
    val categoryName: String, // 分类名称
    val type: String? = null, // 分类类型
    val serviceList: String? = null,
    val allServiceCount: Int? = 0,// 分类下可添加卡片总数
    val isReportLocation: Int? = 0, //是否需上报的location坐标
    val categoryType: Int? = 0,
    val algoId: String? = null,
    val algoTraceId: String? = null,
)
