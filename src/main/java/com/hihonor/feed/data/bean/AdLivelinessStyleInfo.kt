/*
 * Holds open component style and text, both optional strings defaulting to null.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdLivelinessStyleInfo(
    val openStyle: String? = null,// openStyle打开组件样式
    val openText: String? = null
)
