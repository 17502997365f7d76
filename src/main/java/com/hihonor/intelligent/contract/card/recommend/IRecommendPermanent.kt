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
     * 卡片应用名称，显示用
     */
    override fun appName(): String

    /**
     * billing 授权时的包名（国内动态卡片授权时用的是该字段）
     */
    override fun packageName(): String

    /**
     * 根据 type 类型，分别代表FA的ability类名和service的class名
     */
    override fun className(): String

    /**
     * billing 产品ID
     */
    override fun serviceId(): String

    /**
     * 服务名称
     */
    override fun serviceName(): String

    /**
     * 卡片来源类型（FA、service等）
     */
    override fun type(): String

    /**
     * 卡片对应的页面路由
     */
    fun deepLink(): String

    /**
     * 卡片推荐算法ID（卡片曝光时上报）
     */
    fun algoId(): String

    /**
     * 卡片推荐算法链路ID（卡片曝光时上报）
     */
    fun algoTraceId(): String

    /**
     * banner id（卡片曝光时上报）
     */
    fun bannerUid(): String

    /**
     * deliverType（卡片点击时上报）
     */
    fun deliverType(): String

    /**
     * resourceType（卡片曝光和点击都上报）
     */
    fun resourceType(): String

    /**
     * requestId（卡片曝光和点击都上报）
     */
    fun requestId(): String

    /**
     * localReqId（推荐接口成功返回之后就保存 曝光上报替换滚动物化出的值）
     */
    fun localReqId(): String

    /**
     * 卡片固定cardId，例如：hMagic
     */
    override fun cardId(): String

    /**
     * 卡片固定名称
     */
    override fun cardName(): String

    /**
     * 卡片底部动态区域文字数字或者文字 例如：x收藏 x分钟 x度 2.5
     */
    override fun message(): String

    /**
     * 卡片状态,待安装0，安装中1，安装失败2，可以启动3
     */
    override fun pState(): String

    /**
     * min api level
     */
    override fun minAndroidApiLevel(): String

    /**
     * 卡片大小
     */
    override fun size(): String

    /**
     * 卡片版本
     */
    override fun versionCode(): String

    /**
     * rpk下载地址
     */
    override fun rpkDownloadUrl(): String

    /**
     * 卡片预览图缩略图高斯模糊图
     */
    override fun showUrl(): String

    /**
     * 卡片内容视图
     */
    fun contentView(): View

    /**
     * cardKey
     */
    override var cardKey: String

    /**
     * 包名
     */
    override var distPkgName: String?

    /**
     * 是否点击了关闭按钮
     */
    fun isClicked(): Boolean

    /**
     * 是否点击了关闭按钮
     */
    fun setClicked(clicked: Boolean)

    /**
     * 是否检查广告曝光
     */
    fun isCheckAdRecommendPermanent(): Boolean

    /**
     * 是否检查广告曝光
     */
    fun setCheckAdRecommendPermanent(checkAdRecommendPermanent: Boolean)

    /**
     * 是否广告信息已曝光
     */
    fun isExposureAdInfo(): Boolean

    /**
     * 是否广告信息已曝光
     */
    fun setExposureAdInfo(exposuregAdInfo: Boolean)

    /**
     * 获取预览图
     */
    fun previewImg(): String

    /**
     * 原品请求id
     */
    override fun renderRequestId(): String

    /**
     * 封面图片展开url
     */
    fun coverPicUnfoldUrl(): String

    /**
     * 封面图片url
     */
    fun coverPicUrl(): String

    /**
     * 卡片曝光时长
     * @return Long
     */
    fun exposureDuration(): Long

    /**
     * 卡片曝光次数
     * @return Int
     */
    override fun exposureNum(): Int

    /**
     * 广告上报链接
     * @return String
     */
    fun npsUrl(): String

    /**
     * 推荐库过滤条件列表
     * @return MutableList<IRecommendPermanentCondition>?
     */
    fun getRecommendConditionList(): MutableList<IRecommendPermanentCondition>?

    /**
     * nativeServiceType
     *
     * @return String
     */
    override fun nativeServiceType(): String

    /**
     * 最小平台版本
     */
    override fun minPlatformVersion(): String

    /**
     * 最小版本
     * @return Long
     */
    override fun minVersion(): Long
}
