/*
 * Immutable policy record whose fields default to null, exposed through IRecommendDialogPolicy by
 * accessors returning each property. @JsonClass tells Moshi to use a dedicated adapter class.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.hihonor.intelligent.contract.recommenddialog.IRecommendDialogPolicy
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendDialogPolicy(
    val expConfCode: String? = null,  // 策略code
    val expConfName: String? = null,  // 策略名称
    val popFlag: Int? = null
) : IRecommendDialogPolicy {
    override fun expConfCode(): String? = expConfCode
    override fun expConfName(): String? = expConfName
    override fun popFlag(): Int? = popFlag
}
