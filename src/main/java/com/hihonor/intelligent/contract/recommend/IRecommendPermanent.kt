/*
 * Extends IPermanent with the data a recommended permanent card carries. The inherited identity
 * and version fields are redeclared with their types here. The added members carry the rendered
 * view, exposure count and duration, delivery and tracking ids, image URLs and display conditions.
 * Three Boolean flags are mutable vars, so callers record click, exposure and ad-check state on
 * the object itself.
 */
package com.hihonor.intelligent.contract.recommend

import android.view.View
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.IRecommendPermanentCondition

/**
 * <推荐常驻卡片服务相关信息>
 */
interface IRecommendPermanent : IPermanent {
    override fun className(): String

    override fun appName(): String

    override fun size(): String

    override fun message(): String

    override fun packageName(): String

    override fun serviceName(): String

    override fun versionCode(): String

    override fun pState(): String

    override fun nativeServiceType(): String

    override fun serviceId(): String

    override fun cardId(): String

    override fun cardName(): String

    override fun type(): String

    override fun showUrl(): String

    override fun rpkDownloadUrl(): String

    override fun minPlatformVersion(): String

    override fun minVersion(): Long

    override fun minAndroidApiLevel(): String?

    override var cardKey: String

    override var distPkgName: String?

    fun resourceType(): String

    /**
     * Returns a View, so an implementation keeps a view reference alongside its data.
     */
    fun contentView(): View

    fun exposureNum(): Int

    fun exposureDuration(): Long

    fun deliverType(): String

    fun requestId(): String

    fun deepLink(): String

    /**
     * This list is nullable, so a missing condition list is distinct from an empty one.
     */
    val recommendConditionList: List<IRecommendPermanentCondition>?

    var isClicked: Boolean

    var isExposureAdInfo: Boolean

    var isCheckAdRecommendPermanent: Boolean

    fun coverPicUrl(): String?

    fun localReqId(): String

    fun algoId(): String

    fun coverPicUnfoldUrl(): String?

    fun npsUrl(): String

    fun algoTraceId(): String

    fun previewImg(): String

    fun bannerUid(): String
}
