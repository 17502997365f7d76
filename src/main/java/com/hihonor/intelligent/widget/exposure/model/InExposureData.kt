package com.hihonor.intelligent.widget.exposure.model

import androidx.annotation.Keep

/**
 * 曝光记录信息
 *
 * @property data T 曝光绑定数据
 * @property position Int 列表位置
 * @property inTime Long 进入时间
 */
@Keep
data class InExposureData<T>(
    val data: T,
    val position: Int,
    val inTime: Long
) {
    // 只按曝光绑定数据判断是否为同一条记录
    override fun equals(other: Any?): Boolean {
        return other is InExposureData<*> && data == other.data
    }

    /**
     * Hashes only data to stay consistent with equals; null data hashes to 0.
     */
    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }
}
