/*
 * Holds a cached card entry: its view, its IPermanent description, a retry count and a preload
 * flag, all mutable. canUseCardCache decides whether this entry can be reused for a new
 * IPermanent, which requires all eleven compared properties to be equal. CardObjectJsonAdapter
 * reads and writes the four fields for Moshi.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import com.hihonor.intelligent.contract.card.permanent.ICanUseCardCache
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.JsonClass

/**
 * 桌面服务卡片数据的缓存对象
 * @param view 卡片数据View
 * @param iPermanent 卡片数据接口IPermanent
 * @param retry 卡片数据请求次数
 * @param canPreload 是否允许卡片预加载
 */
@JsonClass(generateAdapter = true)
data class CardObject(
    var view: HonorCardViewRoot?,
    var iPermanent: IPermanent?,
    var retry: Int = 0,
    var canPreload: Boolean = false
): ICanUseCardCache {
    /**
     * 比较mPermanent和newPermanent是否属性相同
     * @param newPermanent 新服务的IPermanent
     * @return 是否相似
     */
    override fun canUseCardCache(newPermanent: IPermanent): Boolean {
        // An entry without an IPermanent can never be reused.
        val mPermanent = iPermanent ?: return false
        Logger.d(TAG, " mPermanent.toString= $mPermanent, newPermanent.toString = $newPermanent")
        // Each check returns false at the first differing property, so the order only decides
        // which mismatch ends the scan. The comparisons use equals, so two null values count as a
        // match.
        if (mPermanent.cardId() != newPermanent.cardId() ) {
            return false
        }

        if (mPermanent.serviceId() != newPermanent.serviceId()) {
            return false
        }
        if (mPermanent.type() != newPermanent.type()) {
            return false
        }
        if (mPermanent.nativeServiceType() != newPermanent.nativeServiceType()) {
            return false
        }
        if (mPermanent.size() != newPermanent.size()) {
            return false
        }
        if (mPermanent.versionCode() != newPermanent.versionCode()) {
            return false
        }
        if (mPermanent.minVersion() != newPermanent.minVersion()) {
            return false
        }
        if (mPermanent.packageName() != newPermanent.packageName()) {
            return false
        }
        if (mPermanent.className() != newPermanent.className()) {
            return false
        }
        if (mPermanent.rpkDownloadUrl() != newPermanent.rpkDownloadUrl()) {
            return false
        }
        if (mPermanent.minPlatformVersion() != newPermanent.minPlatformVersion()) {
            return false
        }

        // Reached only when all eleven values match. For example, the same cardId and serviceId
        // with a different versionCode returns false at the versionCode check.
        return true
    }

    companion object {
        private const val TAG = "CardObject"
    }
}
