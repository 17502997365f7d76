/*
 * Nullable location record whose three fields default to null, read and written by
 * LocInfoJsonAdapter.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocInfo(
    // 位置的类型
    val locType: String? = null,

    // 下标
    val locIndex: Int? = null,

    // 自定义key
    val locKey: String? = null
)
