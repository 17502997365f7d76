package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 闪应用分类实体类
 *
 */
@Entity(tableName = "fast_app_category")
public data class FastAppCategoryEntity(
    /**
     * 分类id
     */
    @PrimaryKey
    public var categoryId: String,

    /**
     * 分类名称
     */
    public val categoryName: String?,

    /**
     * 分类展示方式
     */
    public val categoryType: String?,

    /**
     * 分类类型
     */
    public val serviceCategoryType: String?,
)
