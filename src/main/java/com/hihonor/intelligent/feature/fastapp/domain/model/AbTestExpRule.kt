package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonClass

/**
 * A/B测试-命中的实验规则
 */
@JsonClass(generateAdapter = true)
data class AbTestExpRule(

    /**
     * 实验组ID
     */
    val expGroupId : String,

    val policy : PolicyExp?
)
