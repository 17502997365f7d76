package com.hihonor.intelligent.contract.card.recommend

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IRecommendPermanentCondition

/**
 * [IRecommendPermanent]
 * @description 推荐获取到的动态卡片信息
 */
interface IRecommendPermanent : IPermanent {
    /**
     * 卡片对应的页面路由
     */
    fun deepLink(): String?

    /**
     * 卡片推荐算法ID（卡片曝光时上报）
     */
    fun algoId(): String?

    /**
     * 卡片推荐算法链路ID（卡片曝光时上报）
     */
    fun algoTraceId(): String?

    /**
     * banner id（卡片曝光时上报）
     */
    fun bannerUid(): String

    /**
     * deliverType（卡片点击时上报）
     */
    fun deliverType(): String?

    /**
     * resourceType（卡片曝光和点击都上报）
     */
    fun resourceType(): String

    /**
     * requestId（卡片曝光和点击都上报）
     */
    fun requestId(): String?

    /**
     * localReqId（推荐接口成功返回之后就保存 曝光上报替换滚动物化出的值）
     */
    fun localReqId(): String?

    /**
     * 卡片内容视图
     */
    fun contentView(): View?

    /**
     * 是否点击了关闭按钮
     */
    var isClicked: Boolean

    /**
     * 是否检查广告曝光
     */
    var isCheckAdRecommendPermanent: Boolean

    /**
     * 是否广告信息已曝光
     */
    var isExposureAdInfo: Boolean

    /**
     * 获取预览图
     */
    fun previewImg(): String?

    /**
     * 封面图片展开url
     */
    fun coverPicUnfoldUrl(): String?

    /**
     * 封面图片url
     */
    fun coverPicUrl(): String?

    /**
     * 卡片曝光时长
     * @return Long
     */
    fun exposureDuration(): Long

    /**
     * 广告上报链接
     * @return String
     */
    fun npsUrl(): String?

    /**
     * 推荐库过滤条件列表
     * @return MutableList<IRecommendPermanentCondition>?
     */
    fun getRecommendConditionList(): List<IRecommendPermanentCondition?>?

    /** Whether the card was added by an ad request. */
    var isAdvertisementAdd: Boolean

    /** The card's identity for de-duplication: its card id. */
    fun getIdentifies(): String
}
