/*
 * Wraps exposure data with a position and a duration. Equality and hashing use only data, so
 * entries differing only in position or duration are equal.
 */
package com.hihonor.contentcard.cardbase.exposure

import androidx.annotation.Keep

/**
 * 内容卡片内部的曝光作用的数据结构。
 */
@Keep
data class InExposureData<T>(val data: T, val position: Int, var exposureDuration: Long = 0L) {

    override fun hashCode(): Int = data?.hashCode() ?: 0

    override fun equals(other: Any?): Boolean = other is InExposureData<*> && data == other.data
}
