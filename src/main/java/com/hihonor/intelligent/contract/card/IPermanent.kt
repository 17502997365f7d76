/*
 * Describes one service card entry and extends the smart-space entry contract with identity,
 * version, display, recall and menu data. Most attributes are read-only accessors that return
 * strings. The properties index, viewId, cardKey, distPkgName and the two flags are mutable, so
 * callers can set them after the entry is built. The state code and the version code are strings,
 * so callers must parse them before comparing them as numbers, while minVersion is already a Long.
 */
package com.hihonor.intelligent.contract.card

import com.hihonor.hos.api.operation.OperationResource

interface IPermanent : ISmartSpacePermanent {

    /**
     * 卡片Id
     */
    fun cardId(): String

    /**
     * 对应的服务卡片套餐的包名
     */
    fun serviceId(): String

    /**
     * Display name of the service, kept as a separate string from serviceId and appName.
     */
    fun serviceName(): String

    /**
     * 指纹
     */
    fun fingerPrint(): String

    /**
     * 当前版本号
     */
    fun versionCode(): String

    /**
     * 状态 0正常 1暂停 2删除
     */
    fun pState(): String

    /**
     * 展示链接的组合。如果是本地图URL_CP_SP，如果是在线运营fp。节点携带的是卡片在首页的文件名，onlineOperateFp是节点后台包括图片ID和后缀名的url地址
     */
    fun showImgUrl(): String

    /**
     * 广告描述
     */
    fun message(): String

    /**
     * 扩展信息, 在线更新包含了卡片下载url等
     */
    fun hosBizInfo(): String

    /**
     * 最低平台版本号
     */
    fun minPlatformVersion(): String

    /**
     * 是否允许更新
     */
    fun isAllowUpdateCard(): String

    /**
     * 卡片名称
     */
    fun cardName(): String

    /**
     * 图标名称
     */
    fun sceneName(): String

    /**
     * 图标logo url
     */
    fun sceneId(): String

    /**
     * 卡片数据Index
     */
    var index: Int

    /**
     * 小部件View ID，用于补全参数
     */
    var viewId: String

    /**
     * 广告卡片标记
     */
    var cardKey: String

    /**
     * 卡片的OR标记
     */
    var isAdvertisementAdd: Boolean

    /**
     * AppMarketClassify 0:log为空，1:限时，2:新品，3:免费使用，4:仅展示，5:广告后期，99:其他
     * 22:优质精选，23:日常精选
     */
    fun cardSource(): Int?

    /**
     * 是否展示长时间没操作弹框标记
     */
    var isRecommendDialogAdd: Boolean

    /**
     * 最小数据版本号
     */
    fun minVersion(): Long

    /**
     * This is a function separate from the mutable index property, and the contract does not tie
     * the two values together.
     */
    fun getCardIndex(): Int

    /**
     * 卡片或者服务原始OR
     */
    fun recallOR(): OperationResource

    /**
     * 推送包名
     */
    fun recallPackageName(): String

    /**
     * 推荐原因
     */
    fun recallTag(): String

    /**
     * 安卓最小系统防丢API level
     */
    fun minAndroidApiLevel(): String

    /**
     * RPK下载链接
     */
    fun rpkDownloadUrl(): String

    /**
     * 类型名称，如主题，字体，卡片
     */
    fun name(): String

    /**
     * 类型描述
     */
    fun brief(): String

    /**
     * 展示链接的组合。如果是本地图URL_CP_SP，如果是在线运营fp。节点携带的是运营的onlineOperateBg及onlineOperateFp可能为空，有可能项为空
     */
    fun showUrl(): String

    /**
     * 应用名称
     */
    fun appName(): String

    /**
     * 分发包名
     */
    var distPkgName: String

    /**
     * Nullable, so callers must handle entries that have no operate time.
     */
    fun operateTime(): Long?
    fun iPermanentMenu(): List<IPermanentMenu>
    fun cpId(): String
    fun cpName(): String
    fun floorType(): String
    /**
     * Nullable here, unlike the non-null recallListIndex in the recall card info contract.
     */
    fun recallListIndex(): Int?
    fun privacyLevel(): String
    /**
     * Nullable Int, so an entry may carry no scroll flag at all.
     */
    fun scrollFlag():Int?
}
