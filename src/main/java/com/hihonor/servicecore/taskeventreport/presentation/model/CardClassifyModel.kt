package com.hihonor.servicecore.taskeventreport.presentation.model

import com.squareup.moshi.JsonClass

/**
 *  卡片数据（用于卡片分类）
 *
 */
@JsonClass(generateAdapter = true)
data class CardClassifyModel(
    val classifyCode: String? = null
)
