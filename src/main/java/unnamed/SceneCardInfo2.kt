/*
 * Mutable holder for one scene card's display text, render mode, removal and feedback state, plus
 * two parameter maps. Removal reasons come from two separate paths. parseRemoveReasons reads
 * comma-separated resource IDs from extraParams and resolves them in the resources of package
 * "com.hihonor.assistant". buildRemoveReasons reads short codes from objectParams, maps them
 * through getReasonResId to this app's strings, and only finds data after setObjectParams has
 * filled objectParams. applyFeedbackReason records the chosen reason's ID in feedbackReason.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.widget.RemoteViews

import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.scene2.data.model.RefreshPolicy
import com.hihonor.servicecore.utils.Logger

/**
 * 场景卡片信息
 */
class SceneCardInfo2(
    val viewType: Int // 视图类型
) {

    // 基础UI字段
    var cardTitle: String? = null // 卡片标题
    var cardSubtitle: String? = null // 卡片子标题
    var cardDesc: String? = null // 卡片描述
    var actionText: String? = null // 操作文案
    var actionUrl: String? = null // 操作跳转URL
    var actionLabel: String? = null // 操作标签
    var buttonText: String? = null // 按钮文案
    var iconUrl: String? = null // 图标URL
    var imageUrl: String? = null // 图片URL
    var bgUrl: String? = null // 背景图URL
    var logoUrl: String? = null // Logo URL
    var coverUrl: String? = null // 封面URL
    var hintText: String? = null // 提示文案

    // 反馈与状态字段
    var feedbackOn: Boolean = false // 是否开启反馈
    var refreshPolicy: RefreshPolicy? = null // 刷新策略
    var resultCallback: UnaryFunction<in CardPresenter, UnitObject>? = null // 结果回调
    var pageType: Int = 0 // 页面类型
    var loaded: Boolean = false // 是否加载完成

    /**
     * Compared by identity in isJsCard and isWidgetCard.
     */
    var cardMode: AdRenderType = AdRenderType.DEFAULT // 卡片模式

    var removable: Boolean = false // 是否可删除
    var cardId: String? = null // 卡片唯一ID
    var updateTime: Long = 0L // 更新时间戳
    var cardIndex: Int = -1 // 卡片索引
    /**
     * Keys and values may be null; putExtraParam inserts whatever it is given.
     */
    var extraParams: HashMap<String?, String?>? = null // 扩展参数
    var objectParams: HashMap<String?, Any?>? = null // 对象参数

    /** Fills objectParams from a scene's extras, a JSON object; blank or malformed extras clear it. */
    fun setObjectParams(extras: String?) {
        // The whole map is replaced, never merged. Values keep the types JSONObject.opt returns,
        // so a removeReasons value must be a JSON string such as "1,3" for buildRemoveReasons to
        // read it.
        objectParams = try {
            if (extras.isNullOrBlank()) null else {
                val json = org.json.JSONObject(extras)
                HashMap<String?, Any?>().apply { json.keys().forEach { put(it, json.opt(it)) } }
            }
        } catch (e: org.json.JSONException) {
            null
        }
    }

    // 卡片内容字段
    var remoteViews: RemoteViews? = null // 远程视图
    var cardInfo: CardInfo? = null // 卡片信息
    var cardKey: String? = null // 卡片业务Key
    var cardName: String? = null // 卡片名称
    var cardLink: String? = null
    var cardImage: String? = null
    var cardBadge: String? = null
    var cardFooter: String? = null
    var cardNote: String? = null
    var cardSource: String? = null
    var cardTag: String? = null
    var cardSummary: String? = null
    var cardLabel: String? = null
    var cardSubLabel: String? = null
    var cardScene: String = "" // 卡片场景
    var cardLayout: String = "" // 卡片布局

    // 反馈与扩展字段
    var feedbackReason: String = "" // 反馈原因ID
    var timestamp: Long? = 0L // 时间戳（可空）

    companion object

    /**
     * 状态码：
     * viewType=1 时，removable 为 true 返回"1"，否则返回"0"；
     * viewType=2 时返回"2"；其余返回空串
     */
    val statusCode: String
        get() = when (viewType) {
            // For example, viewType 1 with removable false gives "0", and viewType 3 gives "".
            1 -> if (removable) "1" else "0"
            2 -> "2"
            else -> ""
        }

    /**
     * 将 extraParams 中逗号分隔的字符串资源ID转换为FeedbackData列表
     * @return FeedbackData列表
     */
    fun parseRemoveReasons(): List<FeedbackData> {
        val extras = extraParams
        // A missing key and a null value both become "", which returns an empty list.
        val reasonStr = extras?.get("removeReasons") ?: ""
        if (reasonStr == "") {
            return emptyList()
        }

        // If the package context cannot be created, no reasons are returned.
        val pluginContext = AppContext.createPackageContext(AppContext.globalContext, "com.hihonor.assistant")
        if (pluginContext == null) {
            return emptyList()
        }
        val feedbackList = ArrayList<FeedbackData>()

        // Trace for "a,,7,0": the empty piece is dropped, "a" fails to parse, is logged and
        // becomes 0, and both zeros are then filtered out, leaving [7].
        val reasonIds: List<Int> = reasonStr.split(",")
            .filter { !TextUtils.isEmpty(it) }
            .map { reasonId: String ->
                try {
                    return@map reasonId.toInt(10)
                } catch (e: Exception) {
                    Logger.e("SceneCardInfo", "get string error", e)
                    return@map 0
                }
            }.filter { it != 0 }

        reasonIds.forEach { id ->
            try{
                // A lookup that throws for one ID is logged and skipped; the remaining IDs still
                // produce entries.
                val reasonResId = pluginContext.getString(id)
                feedbackList.add(FeedbackData(id, reasonResId))
            } catch (e : Throwable){
                Logger.e("SceneCardInfo",e)
            }
        }
        return feedbackList
    }

    /**
     * 根据 objectParams 中逗号分隔的原因ID构建反馈列表
     */
    fun buildRemoveReasons(context: Context?): List<FeedbackData> {
        if (context == null) {
            return emptyList()
        }
        val list: MutableList<FeedbackData> = ArrayList<FeedbackData>()
        // as? yields null for a non-string value, which falls through to the empty result.
        val removeReasons: String? = objectParams?.get("removeReasons") as? String
        if (removeReasons != null) {
            val split = removeReasons.split(",")
                .filter { !TextUtils.isEmpty(it) }
            for (s in split) {
                try {
                    // For "3", resId is 3 and the text comes from R.string.not_here, so
                    // FeedbackData holds the short code rather than the resource ID. An unknown
                    // code such as "9" maps to 0, getString throws, and the entry is skipped.
                    val resId = s.toInt()
                    val reason: String = context.getString(getReasonResId(s))
                    list.add(FeedbackData(resId, reason))

                } catch (throwable: Throwable) {
                    Logger.e("SceneCardInfo", throwable)
                }
            }
            // Returns the list even when every code failed and it is empty.
            return list
        }
        return emptyList()
    }

    /**
     * 添加/更新扩展参数
     * @param key 扩展参数key
     * @param value 扩展参数value
     */
    fun putExtraParam(key: String?, value: String?) {
        // The map is created only on first write.
        if (extraParams == null) {
            extraParams = HashMap<String?, String?>()
        }
        val map = extraParams
        map?.put(key, value)
    }

    /**
     * 应用反馈原因：记录反馈数据中的原因ID
     * @param feedback 反馈数据，为空或ID为0时忽略
     */
    fun applyFeedbackReason(feedback: FeedbackData?) {
        val feedbackData: FeedbackData = feedback ?: return
        // A reason ID of 0 is ignored, so feedbackReason keeps its previous value.
        if (feedbackData.resId == 0) {
            return
        }
        Logger.d("SceneCardInfo","feedback reason:${feedbackData.reason},reasonId:${feedbackData.resId}")
        // Stored as a decimal string, e.g. 5 becomes "5".
        feedbackReason = feedbackData.resId.toString()
    }

    /** 判断是否为JS卡片 **/
    @get:JvmName("isJsCard")
    val isJsCard: Boolean
        get() = cardMode === AdRenderType.JS

    /**
     * 判断是否为画廊（Gallery）场景卡片
     * 判断依据：cardScene以"Gallery"开头
     * @return 是则true，否则false
     */
    fun isGalleryCard(): Boolean {
        // Case-sensitive prefix check.
        return cardScene.startsWith("Gallery")
    }

    fun isWidgetCard(): Boolean {
        return cardMode === AdRenderType.WIDGET
    }


    /**
     * 判断该卡片是否支持删除和反馈
     */
    fun isCardInfoSupported(): Boolean {
        val info = cardInfo
        // A card without cardInfo is reported as unsupported.
        return if (info != null) CardIdUtil.isSupported(info) else false
    }

    /**
     * A permission card (its CM card's business is "permission"): a tap opens the permission page,
     * and the floor sends its slide-in again on return (SceneFloorClient.onResume).
     */
    fun needAnimationLock(): Boolean = cardInfo?.let { with(DataTools) { it.isPermissionCard() } } ?: false

    /**
     * Only codes "1" to "8" map to strings; anything else returns 0.
     */
    fun getReasonResId(id: String): Int {
        return when (id) {
            "1" -> R.string.change_time
            "2" -> R.string.no_service
            "3" -> R.string.not_here
            "4" -> R.string.work_here
            "5" -> R.string.not_like_this_kind_of_service
            "6" -> R.string.unsightly_design
            "7" -> R.string.not_like_this_service
            "8" -> R.string.involving_privacy
            else -> 0
        }
    }
}
