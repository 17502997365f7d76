/*
 * Holds a service category as four nullable values that default to null, and asks Moshi to build
 * its JSON adapter. equals and hashCode are written by hand over the same four fields, so equal
 * instances always hash alike.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 接口透出新增服务新分类扩展数据类
 */
@JsonClass(generateAdapter = true)
data class ServiceNewCategory(
    @Json(name = "categoryType")
    val categoryType: Int? = null,
    @Json(name = "type")
    val type: Int? = null,
    @Json(name = "categoryCode")
    val categoryCode: String? = null,//分类编码
    @Json(name = "categoryName")
    val categoryName: String? = null//分类名称
) {
    /**
     * Subclass instances never equal a ServiceNewCategory, because the runtime classes must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ServiceNewCategory
        if (categoryType != other.categoryType) return false
        if (categoryCode != other.categoryCode) return false
        if (categoryName != other.categoryName) return false
        if (type != other.type) return false
        return true
    }

    // 仅 categoryCode 乘以 31，其余字段直接累加
    override fun hashCode(): Int {
        // Because type and categoryType are added without a weight, swapping them collides.
        // type=1, categoryType=2 and type=2, categoryType=1 hash the same, while equals still
        // tells them apart.
        return (categoryCode?.hashCode() ?: 0) * 31 +
            (type?.hashCode() ?: 0) +
            (categoryType?.hashCode() ?: 0) +
            (categoryName?.hashCode() ?: 0)
    }
}
