package com.hihonor.intelligent.feature.hotlistcard.domain.model

/**
 * What the hot list card shows: the first board of the hot list with its words, and the red-dot
 * setting.
 */
data class HotListCardDataModel(
    val boardName: String? = null,
    val rule: String? = null,
    val showType: String? = null,
    val boardLogoUrl: String? = null,
    val algoId: String? = null,
    val algoTraceId: String? = null,
    val redDotEnabled: Boolean? = null,
    val redDotLabel: String? = null,
    val buzzwords: List<BuzzwordsModel>? = null,
    val exposureUrl: String? = null,
    val boardUniqueId: String? = null,
    val cpId: String? = null,
    val resultCode: String? = null
)
