package com.hihonor.intelligent.feature.hotlistcard.domain.model

/**
 * One hot word of a hot list board, as the card shows it; the fields are those of BuzzwordsJson.
 */
data class BuzzwordsModel(
    val name: String? = null,
    val tag: String? = null,
    val tagUrl: String? = null,
    val deepLinkUrl: String? = null,
    val h5Url: String? = null,
    val quickAppUrl: String? = null,
    val clickUrl: List<String>? = null,
    val exposureUrl: List<String>? = null,
    val displayImageUrl: String? = null,
    val heatSearchText: String? = null,
    val subTitle: String? = null,
    val invalidTime: Long? = null,
    val id: String? = null,
    val wordId: String? = null,
    val pkgName: String? = null,
    val minVersion: String? = null
)
