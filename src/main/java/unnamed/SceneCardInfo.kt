/*
 * Declares what a card or sub-card exposes: identity and display properties, lookups keyed by a
 * card id, exposure-duration and click bookkeeping, feedback and removal reasons, and render
 * inputs such as RemoteViews, JS data and capsule data. Many lookups take a nullable card id, and
 * several default it to null, so callers may omit it. Exposure duration, click time and click
 * state each come as a setter and getter pair. The contract fixes only types: no call order and no
 * shared implementation.
 */
package unnamed

import android.widget.RemoteViews

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.data.common.CardIconInfo
import com.hihonor.intelligent.feature.multi.scene.data.multi.RefreshPolicy
import com.hihonor.intelligent.feature.multi.scene.data.multi.SceneCardJsInfoData

/**
 * 卡片及子卡片的信息抽象类
 */
interface SceneCardInfo {
    /**
     * 卡片id
     */
    val cardId: String

    /**
     * 业务id
     */
    val businessId: String

    /**
     * 卡业务标识
     */
    val business: String

    /**
     * 卡请求id
     */
    val requestId: String

    /**
     * 业务包名
     */
    val widgetPackage: String

    /**
     * 资源信息
     */
    val operationResource: OperationResource?

    /**
     * 卡片标题
     */
    val cardTitle: String

    /**
     * 别名业务id
     */
    val aliasBusinessId: String

    /**
     * 卡片展示类型
     */
    val cardDisplayType: Int

    /**
     * 置顶信息
     */
    fun getPermanent(cardId: String): IPermanent?

    /**
     * 真实卡片id
     */
    fun getRealCardId(cardId: String? = null): String

    /**
     * 卡icon信息
     */
    val cardIcon: CardIconInfo?

    /**
     * 是否是卡编排服务卡片
     */
    val isScene: Boolean

    /**
     * 是否是权限卡片
     */
    val isPermissionCard: Boolean

    /**
     * YOYO卡片类型
     */
    val YOYOCardType: String

    //算法侧信息
    val algoInfo: String?

    /**
     * 刷新策略
     */
    fun getRefreshPolicy(cardId: String?): RefreshPolicy?

    /**
     * 展示卡片类型
     */
    fun getType(cardId: String?): String

    /**
     * 展示包名
     */
    fun getShowPackageName(cardId: String? = null): String

    /**
     * 展示类名
     */
    fun getShowClassName(cardId: String?): String

    /**
     * 客户端id
     */
    fun getClientId(cardId: String?): String

    /**
     * 场景标识
     */
    fun getSceneId(cardId: String?): String

    /**
     * 场景名称
     */
    fun getSceneName(cardId: String?): String

    /**
     * 卡片名称
     */
    fun getCardName(cardId: String? = null): String

    /**
     * 卡片的服务id
     */
    fun getServiceId(cardId: String?): String

    /**
     * 卡片的服务名称
     */
    val serviceName: String

    /**
     * Like most per-card getters here, this returns a non-null String, so an implementation must
     * supply a value even when it has none to report.
     */
    fun getBrandName(cardId: String?): String

    /**
     * This is a plain non-null String property, and the interface fixes no set of allowed values,
     * so readers should not assume one.
     */
    val composeStyle: String

    /**
     * 卡刷新类型
     */
    val refreshType: String

    /**
     * 卡日志id
     */
    fun getLogCardId(cardId: String? = null): String?

    /**
     * 菜单操作
     */
    fun menuOperate(cardId: String? = null, action: String? = null, isSwipe: String)

    /**
     * 胶囊卡数据
     */
    fun getCapsuleData(cardId: String? = null): Any?

    /**
     * js卡数据
     */
    fun getJsInfo(cardId: String): SceneCardJsInfoData?

    /**
     * 扩展内容
     */
    fun setExtra(name: String, `val`: Any)

    /**
     * 曝光配置
     */
    fun exposeInfo(): Map<String, ExposeConfig?>

    /**
     * Both the id and the duration are passed as strings, unlike setExposeDuration and
     * addExposeDurationToCardInfo, which take a Long, so callers convert before calling.
     */
    fun eachExposureDuration(id: String, cardDuration: String)

    /**
     * 曝光时长
     */
    fun getExposeDuration(): Long

    /**
     * 曝光时长
     */
    fun setExposeDuration(exposeDuration: Long)


    // 本地曝光时长
    fun setLocalExposeDuration(exposeDuration: Long)

    /**
     * 点击/长按时间
     */
    fun getClickOrLongPressedTime(): Long

    /**
     * 点击/长按时间
     */
    fun setClickOrLongPressedTime(updateCardClickTime: Long)

    /**
     * 移除原因
     */
    fun getRemoveReason(): List<FeedbackData?>

    /**
     * 最近一次曝光时长
     */
    fun getLastExposeDuration(): String

    /**
     * 初始移除原因
     */
    fun getInitRemoveReason(): String

    /**
     * 反馈数据
     */
    fun setFeedBack(feedbackData: FeedbackData?)

    /**
     * 关闭开关
     */
    fun setCloseSwitch(closeSwitch: Boolean)

    /**
     * 不在显示
     */
    fun setNeverShowAgain(noNeedShowAgain: Boolean)

    /**
     * 更新类型
     */
    fun getUpdateType(): UpdateType

    /**
     * 召回类型
     */
    fun getRecallType(): String?

    /**
     * 是否点击或长按
     */
    fun setClickOrLongPressed(clicked: Boolean)

    /**
     * 是否点击或长按
     */
    fun isClickOrLongPressed(): Boolean

    /**
     * 卡片内容信息
     */
    fun getRemoteViewMap(): Map<String, RemoteViews?>?

    /**
     * 是否需要加载网页
     */
    fun getAndSetNeedLoadUrl(flag: Boolean): Boolean

    /**
     * 是否需要重新创建小部件
     */
    fun getAndSetWidgetRecreateFlag(flag: Boolean): Boolean

    /**
     * Both the map and each of its values may be null, so a reader must check for a missing map as
     * well as a missing entry.
     */
    val galleryInfo: Map<String, String?>?
    fun getCpName(cardId: String?): String
    /**
     * This returns a non-null String like getCpName and takes a nullable id with no default, so
     * callers pass null explicitly when they have no id.
     */
    fun getCpId(cardId: String?): String
    /**
     * This is read-only to callers, yet as a val it may still be computed afresh on each read by
     * an implementation.
     */
    val renderCallbackAbility: Boolean
    /**
     * The card id defaults to null, so adapterCardType() can be called with no argument, and the
     * result is always a non-null String.
     */
    fun adapterCardType(cardId: String? = null): String
    /**
     * The alive time is a Long here, whereas eachExposureDuration takes its duration as a String,
     * and the card id may be null.
     */
    fun addExposeDurationToCardInfo(cardId: String?, aliveTime: Long)
}
