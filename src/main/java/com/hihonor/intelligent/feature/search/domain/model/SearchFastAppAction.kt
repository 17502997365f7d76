package com.hihonor.intelligent.feature.search.domain.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.squareup.moshi.JsonClass

/**
 * 快捷动作
 * @property actionType String? 动作类型
 * @property deepLink String? 深度链接
 * @property pkgName String? 包名
 */
@JsonClass(generateAdapter = true)
data class SearchFastAppAction(
    val actionType: String?,
    val deepLink: String?,
    val pkgName: String?,
    val sdkAction: SdkAction? = null
)
