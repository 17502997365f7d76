/*
 * Groups the install and open component style and text strings, each nullable and null when
 * absent.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdDownloadStyleInfo(
    val installStyle: String? = null,// 安装组件样式
    val installText: String? = null,// 安装组件样式文字
    val openStyle: String? = null,// 打开组件样式
    val openText: String? = null// 打开组件样式文字
)
