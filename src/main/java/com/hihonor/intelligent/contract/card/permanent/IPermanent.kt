package com.hihonor.intelligent.contract.card.permanent

import com.hihonor.hos.api.operation.OperationResource

import java.util.HashMap

import unnamed.CardInfo4
import unnamed.ClassNameProvider
import unnamed.RpkRenderInfo
import unnamed.ServiceInfo2

/**
 * Card contract built from service, card, RPK render and class-name data. An override that
 * inherits an implementation from more than one parent must name which one it uses with
 * super<...>, as adapterCardType does below.
 */
interface IPermanent :
    ServiceInfo2,
    CardInfo4,
    RpkRenderInfo,
    ClassNameProvider {


    /**
     * 是否为永久卡
     */
    fun isPermanentCard() = true

    /**
     * 是否被op屏蔽了
     */
    fun isOpShielded(): Boolean = false

    /**
     * 是否为推荐界面配置的卡片
     */
    var isRecommendDialogAdd: Boolean

    /**
     * 是否是锚点卡
     */
    fun isAnchorCard(): Boolean = true

    /**
     * 是否是空卡选
     */
    fun isEmptyCardSet(): Boolean = false

    /**
     * 卡片支持的服务版本 （实际是卡片版本）
     */
    fun hosBizInfo(): String?

    /**
     *  0：原生服务，1：RPK服务
     */
    override fun nativeServiceType(): String?

    /**
     *  卡片类型,卡片下发参数
     */
    override fun adapterCardType(): String {
        // Only type "1" (a native card) takes the ServiceInfo2 card type, its type and native
        // service type. Every other value, including an empty string, falls back to CardInfo4.
        return if (type() == "1") super<ServiceInfo2>.adapterCardType() else super<CardInfo4>.adapterCardType()
    }

    /**
     *  推荐下发参数：0：原生服务；1：RPK服务；2：分布式卡片；3：分布式js卡；4.金刚位收录卡片
     */
    fun cardSource(): Int? = 0

    /**
     * 下发的卡片渲染类型
     */
    override fun type(): String

    /**
     * 卡片 id
     */
    override fun cardId(): String

    /**
     * 卡片类型
     */
    override fun className(): String

    /**
     * 卡片所属服务的服务id
     */
    override fun serviceId(): String?

    /**
     * 卡片所属服务的 package name
     */
    override fun packageName(): String?

    /**
     * 卡片所属服务的 serviceName
     */
    override fun serviceName(): String?

    /**
     * 卡片名称 (RPK)
     */
    override fun cardName(): String?

    /**
     * 卡片信息
     */
    override fun message(): String = super<RpkRenderInfo>.message()

    /**
     * 卡片 service Name
     */
    override fun appName(): String?

    /**
     * 最小系统版本
     */
    override fun minAndroidApiLevel(): String?

    /**
     * 最小系统版本
     */
    override fun minPlatformVersion(): String?

    override fun minVersion(): Long

    /**
     * 卡片版本号
     */
    override fun versionCode(): String?

    /**
     * 卡片 RPK 下载地址
     */
    override fun rpkDownloadUrl(): String?

    /**
     * 点击跳转的url
     */
    override fun showUrl(): String?

    /**
     * 卡片规格
     */
    override fun size(): String

    /**
     * 真实规格
     */
    fun realSize(): String

    /**
     * 卡集ID
     */
    fun cardSetId(): String? = null

    /**
     * 当前卡片属于卡集中的状态
     *
     * 0-10 属于普通卡片
     * 0-空卡片
     * 1-被选中
     * 2-被舍弃
     * 3-舍弃属性
     *
     * 11-20 属于卡集卡片
     * 11-展示态 （卡集第一张卡）
     * 12-未展示态 （卡集内剩余卡片）
     */
    fun cardSetStatus(): Int = 1

    /**
     * 卡片唯一id - 同一张卡片不同内容时需要保存多份卡片，用于区分
     */
    fun cardUid(): String? = null

    /**
     * 服务唯一id 同一个服务单独走私有协议包名不同，用于区分
     */
    fun serviceUid(): String? = null

    /**
     * 推荐序 推荐下发参数
     */
    fun weight(): String?

    /**
     * 美化的图片地址 ,金刚位
     */
    fun showImgUrl(): String? = null

    /**
     * 商业卡片标识 推荐下发参数
     * 商业卡,1-普通卡片；2-优选；3-置顶
     */
    fun commercial(): Int = 0

    /**
     * 商业优先项初始权重
     */
    fun commercialWeight(): Int = 0

    /**
     * 商业广告简述
     */
    fun brief(): String?

    fun stick(): Int = 0

    /**
     * 机型频次控制信息
     * 获取控制信息对象
     */
    fun frequencyCtrlInfoList(): MutableList<IPermanentFreqCtrl> = ArrayList()

    /**
     * V3 新的实验卡集信息
     */
    fun cardAbTestExpRule(): IPermanentAbTestExpRule? = null

    /**
     * 卡组label
     */
    fun cardGroupId(): String? = null

    /**
     * 卡片类型标签
     */
    fun classifyInfo(): String? = null

    /**
     * 渲染请求标记ID
     */
    override fun renderRequestId(): String = super<RpkRenderInfo>.renderRequestId()

    /**
     * 卡片新动效是否需要打开
     */
    fun newCardAnimationEnabled(): String?

    /**
     * 推荐需求
     * @return Int?
     */
    fun recallListIndex(): Int? = null

    /**
     * 动态卡片框架ID
     * @return String?
     */
    override fun pState(): String?

    /**
     * //0-WRAP_CONTENT，1-FULL_SCREEN
     *
     */
    fun scrollFlag(): Int?

    fun resetValidCard() {
        // Resetting to null rather than false leaves validity unknown instead of marking the card
        // invalid.
        isValidCard = null
    }

    /**
     * cp信息
     *
     */
    fun cpId(): String? = null

    /**
     * cp名称
     *
     */
    fun cpName(): String? = null

    /**
     * 卡片隐私状态，这里使用的单独的下发的推荐状态
     *  0-展示，卡片正常展示
     *  1-隐藏，卡片不展示
     */
    fun privacyLevel(): String? = null

    /**
     * 场景id
     */
    fun sceneId(): String? = null

    /**
     * 场景名称
     */
    fun sceneName(): String? = null

    /***
     * 卡片的曝光次数、点击次数和曝光时间
     *
     */
    val cardExposureAndClickTime: Long
        get() = 0

    /**
     * These counters and times default to 0 for any implementation that does not override them.
     */
    val cardClickNum: Int
        get() = 0

    val cardExposureNum: Int
        get() = 0

    val cardIndex: Int?
        get() = 0

    fun exposureNum(): Int = 0

    fun exposureTime(): Long = 0

    /**
     * 操作标记时间
     * @return Long
     */
    fun operateTime(): Long = 0

    /**
     * 操作标记描述
     * @return String
     */
    fun operateDesc(): String

    /**
     * opr 参数
     *
     * @return OperationResource?
     */
    fun recallOR(): OperationResource? = null

    /**
     * opr扩展参数
     * @return String?
     */
    fun recallTag(): String? = null

    /**
     * 召回包名
     * @return String?
     */
    fun recallPackageName(): String? = null

    /**
     * 资源指纹
     * @return String?
     */
    override fun fingerPrint(): String? = null

    /**
     * 卡片缓存  KEY
     */
    override var cardKey: String

    /**
     * 卡片刷新标识， 动态卡片有效
     */
    var uniqueCardKey: String

    var index: Int

    /**
     * null means validity has not been decided yet, which is the state resetValidCard returns to.
     */
    var isValidCard: Boolean?

    fun getViewId(): String? = null

    /**
     * Unlike getViewId, which returns null unless overridden, this has no default, so every
     * implementation must define it.
     */
    fun setViewId(viewId: String?)

    /**
     * 这里存储卡片本地下发的信息，与具体页面行为有关，不参与排序
     */
    var isFrequencyControl: Boolean

    /**
     * 定制化场景需要使用的参数信息
     */
    val extraData: HashMap<String, Any>?
        get() = null

    /**
     * Defaults to null, not an empty list, so callers must handle null.
     */
    val operateRecordCardIds: MutableList<String>?
        get() = null

    fun conversionCardSetToCardGroup()

    /**
     * 下发的包名
     */
    override var distPkgName: String?

    /**
     * 原始的 召场景的顺序，用于日志上报
     *
     */
    fun getPermanentOriginalCardSetCardIds(): MutableList<String>? = null

    /**
     *
     * 推荐界面权重，用于戴耳机触发的推荐界面的排序
     */
    fun getPermanentCardSetCardIds(): MutableList<String>? = null

    /**
     * 场景码
     */
    fun getStackId(): String? = null

    fun getStackType(): String? = null

    /**
     * May return null as well as an empty list.
     */
    fun iPermanentMenu(): List<IPermanentMenu>?

    fun simpleString(): String = ""

    /**
     * 根据卡片信息判断离线召回的卡片是不是和已存在的卡片一样
     * 部分卡片在离线召回出来后，有些重要的信息，例如message/cardRpk/versionCode等为空，但是有些是不为空的。
     * 这个时候就可以改这个方法。
     *
     * @param permanent 需要进行比较的IPermanent
     *
     * @return true：cardId 与 serviceId 均相同
     */
    fun areItemTheSame(permanent: IPermanent?): Boolean {
        // A null argument never matches.
        permanent ?: return false
        // Only cardId and serviceId are compared, so content fields such as message, cardRpk or
        // versionCode are ignored. Two null serviceIds count as equal, so cards with the same
        // cardId and no serviceId match.
        return cardId() == permanent.cardId() && serviceId() == permanent.serviceId()
    }
}
