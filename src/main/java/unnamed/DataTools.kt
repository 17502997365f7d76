/*
 * Helpers for scene cards: checking widget and JS cards before display, loading a card's view
 * through CardFactoryRegistry, and turning RemoteViews into styled views. remoteViewToView
 * inflates the RemoteViews, then parseChildTags reads key=value pairs from the first child's tag.
 * setRemoteViewDynamicAlpha uses that map to set background alpha and blur, and the blur type is
 * also stored on the entity. isSceneCardValid combines isValidWidgetCard or isValidHagCard with a
 * check against permanent card IDs.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.intelligent.feature.multi.scene.data.multi.SceneCardInfoData
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils.toIntSafely
import com.hihonor.servicecore.utils.NumberUtils.toLongSafely
import kotlin.math.abs

object DataTools {

    //天气卡片的业务类型
    fun isWeatherCard(cardInfo: CardInfo?): Boolean {
        // A null cardInfo counts as a weather card, so a missing card is treated the same as one
        // with business "weather" and businessId "1000".
        return cardInfo == null ||
                ("weather" == cardInfo.business && cardInfo.businessId == "1000")
    }

    fun remoteViewToView(context: Context?, remoteView: RemoteViews?, entity: CardEntity2): View? {
        // Returns null when context is null, when remoteView is null, or when inflating or styling
        // throws; the exception is logged, not rethrown.
        return context?.let {
            try {
                // RemoteViews.apply inflates the layout. The Kotlin apply block after it still
                // runs when that result is null, and the later steps then get an empty tag map and
                // do nothing.
                remoteView?.apply(it, null).apply {
                    if (this is ViewGroup) {
                        // Replaces whatever layout params the inflated root had, so it fills its
                        // parent.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    Logger.d("DataTools", "%s transRemoteView to view, cardId=%s, viewHash=%s, remoteViewHash=%s, view=%s, remoteView=%s", "HIBOARD_SCENE_DATA", entity.getLogCardId(), this?.hashCode(), remoteView?.hashCode(), this, remoteView)
                    val tagArray = parseChildTags(this, entity.getLogCardId())
                    // Copies the blur type onto the entity as an extra, next to the view that was
                    // built from it.
                    tagArray["background_blur_type"]?.let { entity.setExtra("background_blur_type", it) }
                    setRemoteViewDynamicAlpha(this, tagArray)
                }
            } catch (e: Exception) {
                Logger.e("DataTools", e)
                null
            }
        }
    }

    /**
     * Reads only the first child's tag, which must be a string of colon-separated key=value pairs.
     * For example, "alpha_in_dark_mode=128:background_blur_type=1" gives {alpha_in_dark_mode=128,
     * background_blur_type=1}.
     */
    fun parseChildTags(view: View?, cardId: String?): MutableMap<String, String> {
        val resultArray = mutableMapOf<String, String>()
        val rootView = (view as? ViewGroup)
        if (rootView == null) {
            Logger.i("DataTools", "HIBOARD_SCENE_BACKGROUND setRemoteViewDynamicAlpha, cardId: $cardId rootView is null")
            return resultArray
        }
        val childViewTagObj = rootView.getChildAt(0).tag
        if (childViewTagObj is String && childViewTagObj.isNotEmpty()) {
            Logger.i("HIBOARD_SCENE_BACKGROUND parseTagOfChildViewLayout, cardId: $cardId, childViewTagObj: $childViewTagObj")
            childViewTagObj.split(":").forEach {
                // Pairs that do not split into exactly two non-empty parts, such as "a=b=c" or
                // "a=", are skipped. A later duplicate key overwrites an earlier one.
                val alphaArray = it.split("=").filter { it.isNotEmpty() }
                if (alphaArray.size == 2) {
                    resultArray[alphaArray[0]] = alphaArray[1]
                }
            }

        }
        return resultArray
    }

    /**
     * 根据子视图标签设置背景透明度和模糊效果
     */
    fun setRemoteViewDynamicAlpha(viewInstance: View?, alphaMap: MutableMap<String, String>) {
        if (alphaMap.isEmpty()) {
            Logger.i("DataTools", "HIBOARD_SCENE_BACKGROUND setRemoteViewDynamicAlpha, parseTagOfChildViewLayout is null")
            return
        }
        val isDarkMode = UiUtils2.isDarkMode()
        Logger.d("DataTools", "%s setRemoteViewDynamicAlpha, tagMap: %s, darkMode: %s", "HIBOARD_SCENE_BACKGROUND", alphaMap, isDarkMode)
        // Picks the alpha for the current theme. If that key is missing, dynamicAlphaStr is null
        // and the alpha step below does nothing.
        val dynamicAlphaStr = if (isDarkMode) alphaMap["alpha_in_dark_mode"] else alphaMap["alpha_in_light_mode"]
        if (FeatureConfig.isSupportRealTimeBlur()) {
            // A missing or non-numeric value leaves alpha unchanged. abs and % 256 keep the result
            // in 0..255, e.g. 255 stays fully opaque and -300 gives 300 % 256 = 44.
            toIntSafely(dynamicAlphaStr)?.let { dynamicAlpha ->
                viewInstance?.background?.alpha = abs(dynamicAlpha) % 256
            }
        }
        // Gaussian blur is applied only when the tag has background_blur_type=1, whether or not
        // real-time blur is supported.
        if (viewInstance != null && alphaMap["background_blur_type"] == "1") {
            FeatureConfig.applyGaussBlurParameters(viewInstance)
        }
    }

    fun CardInfo.isPermissionCard(): Boolean {
        return business == "permission"
    }

    fun View.viewHashString(): String {
        return hashCode().toString()
    }

    /**
     * Only cardType "3" can pass. jsCardFilter makes the rest of the decision from the app context
     * and the card's package, version and URL, and only a Valid result returns true.
     */
    fun isValidHagCard(
        minPlatformVersion: Long?,
        cardType: String,
        packageName: String?,
        versionCode: String?,
        showUrl: String?
    ): Boolean {
        val isHagCard = cardType == "3"
        if (!isHagCard) {
            Logger.i(
                "DataTools",
                ("is InvalidHagCard type=$cardType")
            )
            return false
        }
        val filterResult = HonorCardUtils.jsCardFilter(
            AppContext2.getGlobalContext(),
            minPlatformVersion,
            "3",
            packageName,
            versionCode,
            showUrl
        )
        Logger.i("DataTools", ("isValidHagCard type=$cardType $filterResult"))
        return filterResult == HonorCardUtils.FilterType.Valid
    }

    fun isValidWidgetCard(
        cardType: String,
        packageName: String,
        className: String,
        versionCode: Long
    ): Boolean {
        Logger.i(
            "DataTools",
            ("isValidWidgetCard type=$cardType packageName=$packageName versionCode=$versionCode")
        )
        val isWidgetCard = cardType == "2"
        // The availability check runs and is logged even when cardType is not "2", and both
        // conditions must hold. The last argument is the negation of
        // DeviceInfoProvider.isSupported().
        val appExist = HonorCardUtils.isWidgetAvailable(
            AppContext2.getGlobalContext(), packageName, className, versionCode,
            false, !DeviceInfoProvider.isSupported()
        )
        Logger.i(
            "DataTools",
            ("isValidWidgetCard isWidgetCard=$isWidgetCard appExist=$appExist")
        )
        return isWidgetCard && appExist == HonorCardUtils.FilterType.Valid
    }

    suspend fun loadCard(view: RelatableItem, description: String, needLarger: Boolean = true): View? {
        val permanent = view.getPermanent(description)
        // type is used only in log messages.
        val type = when {
            view.isDisplayTypeNarrow -> "remoteView"
            view.isDisplayTypeMedium -> "widgetCard"
            view.isDisplayTypeWide -> "jsCard"
            else -> "unknown"
        }
        val serviceName = view.takeIf { it.serviceName.isNotEmpty() }?.serviceName ?: view.getLogCardId()
        // Display type 0 loads through the card adapter and does not need permanent. Other display
        // types need a non-null permanent and load through getCardData, which is passed
        // needLarger.
        val loadView = if (view.cardDisplayType == 0) {
            Logger.d("DataTools", "HIBOARD_SCENE_DATA loadCard $serviceName($type) start")
            CardFactoryRegistry.getCardAdapter(view)?.loadView(view, description)
        } else {
            if (permanent == null) {
                Logger.w("DataTools", "HIBOARD_SCENE_DATA loadCard $serviceName($type) fail permanent is null")
                null
            } else {
                Logger.d("DataTools", "HIBOARD_SCENE_DATA loadCard $serviceName($type) start, permanent=$permanent")
                CardFactoryRegistry.getCardData(view, description, needLarger)?.view
            }
        }
        Logger.i("DataTools", "HIBOARD_SCENE_DATA loadCard $serviceName($type) end, view=$loadView")
        return loadView
    }

    /**
     * Returns true for any cardType other than 1 or 2. For those two, the card is rejected if any
     * of its card or service IDs is in permanentCardList, which is also reported as
     * EXIST_IN_PERMANENT, or if the widget or JS check fails. Reporting reads cardTypeParams
     * indexes 0, 3 and 4.
     */
    fun isSceneCardValid(
        cardType: Int,
        cardTypeParams: List<String>,
        initData: SceneCardInfoData?,
        permanentCardList: List<String>,
    ): Boolean {
        when (cardType) {
            1 -> {
                // A null ID list counts as not present.
                val existInPermanent = getCardAndServiceIds(initData)?.any { it in permanentCardList } == true
                if (existInPermanent) {
                    //过滤原因： EXIST_IN_PERMANENT
                    ServiceCallTracker.reportFilterByApp(cardTypeParams[0], String.format("(%s, %s)", cardTypeParams[3], cardTypeParams[4]), "EXIST_IN_PERMANENT")
                }
                // Missing widget fields become an empty package or class name and version 0L
                // before the check.
                val isValidCard =
                    isValidWidgetCard("2", initData?.widgetInfo?.showPackageName ?: "", initData?.widgetInfo?.showClassName ?: "", toLongSafely(initData?.widgetInfo?.versionCode) ?: 0L)
                Logger.i("DataTools", "HIBOARD_SCENE_DATA existInPermanent= $existInPermanent, isValidCard= $isValidCard")
                if (existInPermanent || !isValidCard) {
                    Logger.e("DataTools", "HIBOARD_SCENE_DATA Throw this InValid Widget card")
                    return false
                }
            }
            2 -> {
                // A missing minPlatformVersion becomes 0L. The type passed is always "3", so
                // jsCardFilter alone decides.
                val isValidCard = isValidHagCard(toLongSafely(initData?.jsInfo?.minPlatformVersion) ?: 0L, "3", initData?.jsInfo?.showPackageName, initData?.jsInfo?.versionCode, initData?.jsInfo?.showUrl)
                val existInPermanent = getCardAndServiceIds(initData)?.any { it in permanentCardList } == true
                if (existInPermanent) {
                    //过滤原因： EXIST_IN_PERMANENT
                    ServiceCallTracker.reportFilterByApp(cardTypeParams[0], String.format("(%s, %s)", cardTypeParams[3], cardTypeParams[4]), "EXIST_IN_PERMANENT")
                }
                Logger.i("DataTools", "HIBOARD_SCENE_DATA existInPermanent= $existInPermanent, isValidCard= $isValidCard")
                if (existInPermanent || !isValidCard) {
                    Logger.e("DataTools", "HIBOARD_SCENE_DATA Throw this InValid JS card")
                    return false
                }
            }
        }
        return true
    }
}
