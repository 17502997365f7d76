/*
 * Moshi-serializable fast-app category that exposes its name and services through ICategory and
 * compares by value over name, id and services.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.contract.fastapp.ICategory
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppCategory(
    val categoryName: String?,
    val categoryId: String,
    val services: List<FastApp>?
) : ICategory {
    override fun fastApps(): List<IFastApp>? = services
    override fun name(): String? {
        return categoryName
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FastAppCategory) {
            return false
        }
        if (this === other) {
            return true
        }
        return categoryName == other.categoryName && categoryId == other.categoryId && services == other.services
    }

    // 服务列表部分按元素哈希累加
    override fun hashCode(): Int {
        // The seed 527 is 17*31, and a null name adds 0. Because service hashes are summed,
        // reordering services leaves the hash unchanged, while equals still treats the reordered
        // lists as different.
        var result = (527 + (categoryName?.hashCode() ?: 0)) * 31 + categoryId.hashCode()
        services?.forEach { result += it.hashCode() }
        return result
    }
}
