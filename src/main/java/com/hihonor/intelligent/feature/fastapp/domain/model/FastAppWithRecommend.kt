/*
 * Holds one list entry that pairs an optional fast app with an optional recommendation, tagged by
 * a type code. Its equality covers fastApp, recommendFastApp, type and isPush, and ignores state
 * and darkMode.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.contract.fastapp.IFastApp

data class FastAppWithRecommend(
    val fastApp: IFastApp? = null,
    val recommendFastApp: RecommendFastApp? = null,
    val type: Int = TYPE_NORMAL_ITEM, // 0:默认item数据 //1:the item that load more items //2:empty item
    var state: Int = 0,
    var darkMode: Boolean = false,
    var isPush: Boolean = false
) {
    companion object {
        const val TYPE_MORE_ITEM = 1
        const val TYPE_EMPTY_ITEM = 2
        const val TYPE_NORMAL_ITEM = 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return this.fastApp == (other as FastAppWithRecommend).fastApp && this.recommendFastApp == other.recommendFastApp && this.type == other.type && this.isPush == other.isPush
    }

    /**
     * Hashes only fastApp, recommendFastApp and type, which equals also compares, so equal objects
     * hash alike. For example, with both null and type 1 the result is (31*0+0)*31+1 = 1.
     */
    override fun hashCode(): Int {
        val result2 = fastApp?.hashCode() ?: 0
        val result3 = recommendFastApp?.hashCode() ?: 0
        val result6 = type
        val result = (31 * result2 + result3) * 31 + result6
        return result
    }


}
