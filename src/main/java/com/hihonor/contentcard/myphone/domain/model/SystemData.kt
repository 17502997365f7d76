/*
 * Carries system status values and tells whether a card's shown data changed against an older
 * snapshot. isCardChanged picks the compared field by card type. For the flow card it compares
 * usageLevel first; only when that level is unchanged does it compare amounts through
 * parseSizeInMb, adding isStorageRatioAboveMinimum for level 1.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.hihonor.servicecore.utils.NumberUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 系统数据
 */
@JsonClass(generateAdapter = true)
data class SystemData(
    val availableTime: Double?,
    val detectId: Int?,
    val leftData: String?,
    val overData: String?,
    val powerLevel: Int?,
    val smartSaveSwitch: Boolean?,
    val storagePercentage: Int?,
    val systemScore: Int?,
    val totalTrafficLimit: String?,
    var availableStorage: Long?,
    var useStorage: Long?,
    @Json(name = "usedata") val usedata: String?
) {
    /**
     * [usageLevel] 用量级别 (1=剩余, 2=超用, 3=使用, 4=暂无)
     */
    fun usageLevel(): Int {
        // Null or unparsable strings count as 0, and the order of checks sets priority. For
        // example, leftData "0" with overData "500" gives 2, but leftData "10" gives 1 whatever
        // the other values are.
        val left = leftData?.toLongOrNull() ?: 0L
        val over = overData?.toLongOrNull() ?: 0L
        val use = usedata?.toLongOrNull() ?: 0L
        return when {
            left > 0 -> 1
            over > 0 -> 2
            use > 0 -> 3
            else -> 4
        }
    }

    /**
     * 当前卡片数据与旧数据相比是否有变化
     */
    fun isCardChanged(cardType: String, oldData: SystemData?): Boolean {
        // Card types not listed return false. With a null oldData, the STORAGE and SYSTEM_SCORE
        // checks return true unless the new value is also null.
        return when (cardType) {
            "STORAGE" -> storagePercentage != oldData?.storagePercentage
            "SYSTEM_SCORE" -> systemScore != oldData?.systemScore
            "PHONE_FLOW" -> {
                val newLevel = this.usageLevel()
                // A null oldData makes oldLevel null, which never equals an Int, so the flow card
                // counts as changed.
                val oldLevel = oldData?.usageLevel()
                if (newLevel != oldLevel) {
                    // 流量级别发生了变化（比如从暂无变成了流量剩余，或者从流量剩余变成了流量超用）
                    true
                } else {
                    // 级别未变时，做更细粒度的判断
                    when (this.usageLevel()) {
                        1 -> { // 流量剩余
                            // 抹平MB差以下的变化检查
                            val newMb = this.parseSizeInMb(this.leftData)
                            val oldMb = this.parseSizeInMb(oldData?.leftData)
                            // 检查剩余比例是否跨越 5% 阈值
                            val newRatioOk = this.isStorageRatioAboveMinimum()
                            val oldRatioOk = oldData?.isStorageRatioAboveMinimum()
                            // Also true when the remaining share crosses 5%, e.g. left 40 of total
                            // 1000 (4%) against an old 60 of 1000 (6%), even though both amounts
                            // divide to 0.
                            newMb != oldMb || newRatioOk != oldRatioOk
                        }
                        2 -> { // 流量超用 (usageLevel == 2)
                            // 抹平MB差以下的变化检查
                            val newMb = this.parseSizeInMb(this.overData)
                            val oldMb = this.parseSizeInMb(oldData?.overData)
                            newMb != oldMb
                        }
                        3 -> { // 使用情况(共计) (usageLevel == 3)
                            // 抹平MB差以下的变化检查
                            val newMb = this.parseSizeInMb(this.usedata)
                            val oldMb = this.parseSizeInMb(oldData?.usedata)
                            newMb != oldMb
                        }
                        else -> false
                    }
                }
            }
            else -> false
        }
    }

    fun isStorageRatioAboveMinimum(): Boolean {
        val left = NumberUtils.toLongSafely(leftData) ?: 0L
        val total = NumberUtils.toLongSafely(totalTrafficLimit) ?: 0L
        // A zero or unparsable leftData or totalTrafficLimit counts as above the minimum.
        return if (left == 0L || total == 0L) true else (left.toDouble() / total.toDouble()) >= 0.05
    }

    override fun toString(): String {
        return "SystemData(storagePercentage=$storagePercentage, systemScore=$systemScore, leftData=$leftData, " +
            "overData=$overData, useData=$usedata, total=$totalTrafficLimit)"
    }

    fun parseSizeInMb(sizeInBytes: String?): Long {
        if (sizeInBytes == null) return 0L
        val bytes = NumberUtils.toLongSafely(sizeInBytes) ?: 0L
        // Integer division drops the remainder, so "1024" and "2047" both give 1 and compare equal
        // in isCardChanged.
        return bytes / 1024
    }
}
