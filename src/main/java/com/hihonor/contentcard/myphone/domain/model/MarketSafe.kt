package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

/**
 * 市场安全信息
 */
@JsonClass(generateAdapter = true)
data class MarketSafe(
    val cardType: String?,
    val errorCode: Int?,
    val errorMessage: String?,
    val marketType: Int?,
    val safeCheckResult: SafeCheckResult?,
) {
    /**
     * 判断安全检查结果码是否已更改
     */
    fun isSafeCheckCodeChanged(marketSafe: MarketSafe?): Boolean =
        safeCheckResult?.grade != marketSafe?.safeCheckResult?.grade
}
