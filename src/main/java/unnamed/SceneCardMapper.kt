package unnamed

import android.widget.RemoteViews
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.promote.CardGroupInfo
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneResourceInfo
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.scene2.data.model.CMCardInfo
import com.hihonor.intelligent.feature.scene2.domain.model.sg.ScenePermanent
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.MoshiUtils

/**
 * Mapper that converts cardmanager SDK card models into SceneCardInfo data models
 * and validates whether cards can be displayed.
 */
object SceneCardMapper {

    /**
     * Converts SceneCardInfo to IPermanent.
     *
     * @param sceneCardInfo The SceneCardInfo object to convert
     * @return IPermanent the converted IPermanent object
     */
    fun toPermanent(sceneCardInfo: SceneCardInfo2): IPermanent {
        // Arguments are positional and must follow the ScenePermanent constructor order. Most
        // slots share a type, so a shifted argument still compiles but lands in the wrong field.
        // The null slots have no source field in SceneCardInfo2.
        val sg =
            ScenePermanent(
                sceneCardInfo.cardLayout,
                sceneCardInfo.cardLink,
                sceneCardInfo.cardNote,
                sceneCardInfo.cardScene,
                null,
                sceneCardInfo.cardBadge,
                sceneCardInfo.cardImage,
                sceneCardInfo.cardLabel,
                sceneCardInfo.cardSubLabel,
                sceneCardInfo.cardSummary,
                sceneCardInfo.cardTitle,
                sceneCardInfo.actionText,
                null,
                sceneCardInfo.iconUrl,
                sceneCardInfo.actionUrl,
                sceneCardInfo.cardSubtitle,
                null,
                null,
                sceneCardInfo.buttonText,
                null,
                null,
                null,
                sceneCardInfo.cardDesc,
            )
        return sg
    }

    /**
     * Converts CardInfo from cardmanager SDK to SceneCardInfo data model.
     *
     * Handles different card display types:
     * - 0: RemoteView card - converted to AdRenderType.REMOTE_VIEW
     * - 1: Widget card - converted to AdRenderType.WIDGET
     * - 2: JS card - converted to AdRenderType.JS
     *
     * @param card CardInfo object from cardmanager SDK
     * @return SceneCardInfo converted scene card information
     */
    fun toSceneCardInfo(card: CardInfo): SceneCardInfo2 {
        val sceneCardInfo = SceneCardInfo2(1)
        var extraParams: String

        sceneCardInfo.cardScene = CardIdUtil.getCardId(card)
        sceneCardInfo.cardId = card.sessionId
        sceneCardInfo.updateTime = card.updateTime
        sceneCardInfo.cardIndex = card.comparedFlag
        sceneCardInfo.extraParams = card.extras
        sceneCardInfo.remoteViews = card.cardRemoteViews
        sceneCardInfo.cardInfo = card
        // Cards from the SDK start unloaded. createSceneCardInfo marks its cards as loaded
        // instead.
        sceneCardInfo.loaded = false
        // Only cards whose business is exactly "scene" can be removed. Cards from
        // createSceneCardInfo are always removable.
        sceneCardInfo.removable = "scene" == card.business
        // Only display types 0, 1 and 2 are mapped. Any other value leaves cardMode and cardLayout
        // unset, and only the common fields above are filled.
        when (card.cardDisplayType) {
            1 ->
                // Widget卡片
            {
                sceneCardInfo.cardMode = AdRenderType.WIDGET
                // "2" matches the widget type string that createSceneCardInfo compares against, so
                // widget cards carry the same note whichever mapper built them.
                sceneCardInfo.cardNote = "2"
                // 解析卡片信息
                extraParams = card.sceneCardInfo
                // If parsing yields null, every cmCardInfo-derived field below stays null and
                // cardLayout falls back to the SDK card id.
                val cmCardInfo = MoshiUtils.fromJson(extraParams, CMCardInfo::class.java)
                val promoteCardInfo = cmCardInfo?.widgetInfo
                // The elvis only replaces a null cardId. An empty cardId from the JSON passes
                // through here and is replaced by the emptiness check below.
                sceneCardInfo.cardLayout =
                    cmCardInfo?.cardId ?: CardIdUtil.getCardId(

                        card,
                    )
                if (StringUtils2.isEmpty(sceneCardInfo.cardLayout)) {
                    sceneCardInfo.cardLayout = CardIdUtil.getCardId(card)
                }

                // The refresh policy is copied only for widget cards; the JS and remote-view
                // branches leave it unset.
                sceneCardInfo.refreshPolicy = cmCardInfo?.refreshPolicy

                sceneCardInfo.cardKey = cmCardInfo?.brandName
                sceneCardInfo.timestamp = card.exposureDuration
                sceneCardInfo.cardName = cmCardInfo?.cardName
                sceneCardInfo.cardLink = cmCardInfo?.serviceId

                sceneCardInfo.cardImage = cmCardInfo?.serviceName
                sceneCardInfo.cardBadge = cmCardInfo?.size
                sceneCardInfo.cardFooter = cmCardInfo?.title
                sceneCardInfo.imageUrl = cmCardInfo?.sceneId
                sceneCardInfo.cardTag = cmCardInfo?.sceneName
                sceneCardInfo.cardSource = cmCardInfo?.clientId
                sceneCardInfo.logoUrl = cmCardInfo?.cpId
                sceneCardInfo.coverUrl = cmCardInfo?.cpName

                sceneCardInfo.cardSummary = promoteCardInfo?.versionCode
                sceneCardInfo.cardLabel = promoteCardInfo?.showPackageName

                sceneCardInfo.actionUrl = promoteCardInfo?.minAndroidApiLevel
                sceneCardInfo.actionLabel = promoteCardInfo?.contentProviderName

                sceneCardInfo.buttonText = promoteCardInfo?.showClassName

                sceneCardInfo.iconUrl = promoteCardInfo?.minVersion
            }

            2 ->
                // JS卡片
            {
                sceneCardInfo.cardMode = AdRenderType.JS
                // "3" matches the JS type string used by createSceneCardInfo.
                sceneCardInfo.cardNote = "3"
                // 解析卡片信息
                extraParams = card.sceneCardInfo
                val cmCardInfo = MoshiUtils.fromJson(extraParams, CMCardInfo::class.java)
                val jsInfo = cmCardInfo?.jsInfo
                sceneCardInfo.cardLayout =
                    cmCardInfo?.cardId ?: CardIdUtil.getCardId(
                        card,
                    )
                // Same fallback as the widget branch: an empty parsed cardId is replaced by the
                // SDK-derived id.
                if (StringUtils2.isEmpty(sceneCardInfo.cardLayout)) {
                    sceneCardInfo.cardLayout = CardIdUtil.getCardId(card)
                }
                sceneCardInfo.timestamp = card.exposureDuration
                sceneCardInfo.cardKey = cmCardInfo?.brandName
                sceneCardInfo.cardName = cmCardInfo?.cardName
                sceneCardInfo.cardLink = cmCardInfo?.serviceId

                sceneCardInfo.cardImage = cmCardInfo?.serviceName
                sceneCardInfo.cardBadge = cmCardInfo?.size
                sceneCardInfo.cardFooter = cmCardInfo?.title
                sceneCardInfo.imageUrl = cmCardInfo?.sceneId
                sceneCardInfo.cardTag = cmCardInfo?.sceneName
                sceneCardInfo.cardSource = cmCardInfo?.clientId
                sceneCardInfo.logoUrl = cmCardInfo?.cpId
                sceneCardInfo.coverUrl = cmCardInfo?.cpName

                sceneCardInfo.cardSummary = jsInfo?.versionCode
                sceneCardInfo.cardLabel = jsInfo?.showPackageName
                sceneCardInfo.cardSubLabel = jsInfo?.showUrl

                sceneCardInfo.cardTitle = jsInfo?.rpkDownloadUrl
                sceneCardInfo.cardSubtitle = jsInfo?.minPlatformVersion
                HiBoardSceneLogger.debugData("message to be sent: " + card.jsCardData)

                sceneCardInfo.cardDesc = card.jsCardData

                HiBoardSceneLogger.debugData("pState=" + cmCardInfo?.pState)
                // The JS branch stores pState in actionText, a field the widget branch does not
                // set.
                sceneCardInfo.actionText = cmCardInfo?.pState
            }

            // Remote-view cards skip JSON parsing entirely. They take their layout from the SDK
            // card id and rely on the remoteViews copied above.
            0 ->
                // 走远端view模式
            {
                sceneCardInfo.cardMode = AdRenderType.REMOTE_VIEW
                sceneCardInfo.cardLayout = CardIdUtil.getCardId(card)
                sceneCardInfo.timestamp = card.exposureDuration
            }

            else -> {}
        }
        return sceneCardInfo
    }

    /**
     * Creates a SceneCardInfo from a scene resource and one of its promoted cards.
     *
     * Card type "3" is converted to AdRenderType.JS, card type "2" to AdRenderType.WIDGET.
     *
     * @param sceneResourceInfo scene resource the card belongs to
     * @param card promoted card of the scene
     * @return SceneCardInfo created scene card information
     */
    fun createSceneCardInfo(
        sceneResourceInfo: SceneResourceInfo,
        card: CardGroupInfo.Card,
    ): SceneCardInfo2 {
        val sceneCardInfo = SceneCardInfo2(2)
        sceneCardInfo.cardLayout = card.cardId
        // The scene id is stored twice as a string, here and in imageUrl, matching where
        // toSceneCardInfo puts cmCardInfo's sceneId.
        sceneCardInfo.cardScene = sceneResourceInfo.sceneId.toString()

        sceneCardInfo.cardKey = card.brandName
        sceneCardInfo.cardName = card.cardName
        sceneCardInfo.cardLink = card.serviceId
        sceneCardInfo.cardImage = card.serviceName
        sceneCardInfo.cardBadge = card.size
        sceneCardInfo.cardFooter = card.title
        sceneCardInfo.setObjectParams(sceneResourceInfo.extras)
        sceneCardInfo.removable = true
        // The card type is kept as its string form so the "3" and "2" comparisons below match the
        // notes set in toSceneCardInfo. Any other type leaves cardMode unset.
        sceneCardInfo.cardNote = card.type.toString()
        HiBoardSceneLogger.debugData("createSceneCardInfo card type: " + sceneCardInfo.cardNote)
        sceneCardInfo.pageType = sceneResourceInfo.weight
        sceneCardInfo.bgUrl = sceneResourceInfo.sceneNo
        sceneCardInfo.imageUrl = sceneResourceInfo.sceneId.toString()
        sceneCardInfo.cardSource = sceneResourceInfo.clientId
        sceneCardInfo.cardTag = sceneResourceInfo.sceneName
        sceneCardInfo.logoUrl = card.cpId
        sceneCardInfo.coverUrl = card.cpName
        sceneCardInfo.hintText = card.privacyLevel
        sceneCardInfo.loaded = true
        if ("3" == sceneCardInfo.cardNote) {
            sceneCardInfo.cardMode = AdRenderType.JS
            // A JS card without jsInfo keeps its render mode, but its version, package and URL
            // fields stay at their defaults.
            if (card.jsInfo != null) {
                sceneCardInfo.cardSummary = card.jsInfo.versionCode
                sceneCardInfo.cardLabel = card.jsInfo.showPackageName
                sceneCardInfo.cardSubLabel = card.jsInfo.showUrl
                sceneCardInfo.cardTitle = card.jsInfo.rpkDownloadUrl
                sceneCardInfo.cardSubtitle = card.jsInfo.minPlatformVersion
            }
        } else if ("2" == sceneCardInfo.cardNote) {
            sceneCardInfo.cardMode = AdRenderType.WIDGET
            // A widget card without widgetInfo keeps its render mode, but its package, class and
            // version fields stay at their defaults.
            if (card.widgetInfo != null) {
                sceneCardInfo.cardSummary = card.widgetInfo.versionCode
                sceneCardInfo.cardLabel = card.widgetInfo.showPackageName
                sceneCardInfo.actionUrl = card.widgetInfo.minAndroidApiLevel
                sceneCardInfo.actionLabel = card.widgetInfo.contentProviderName
                sceneCardInfo.buttonText = card.widgetInfo.showClassName
                sceneCardInfo.iconUrl = card.widgetInfo.minVersion
            }
        }
        return sceneCardInfo
    }

    /**
     * Validates if a HAG card should be displayed.
     *
     * @param versionCode Version code of the card
     * @param type Card type
     * @param packageName Package name of the card
     * @param showUrl Show URL of the card
     * @param minPlatformVersion Minimum platform version required
     * @param clientId Client id used when reporting a filtered card
     * @param cardId Card id used when reporting a filtered card
     * @param serviceId Service id used when reporting a filtered card
     * @return true if card is valid, false otherwise
     */
    fun isValidHagCard(
        versionCode: Long?,
        type: String,
        packageName: String?,
        showUrl: String?,
        minPlatformVersion: String?,
        clientId: String,
        cardId: String?,
        serviceId: String,
    ): Boolean {
        val filterType =
            HonorCardUtils.jsCardFilter(
                AppContext.globalContext,
                versionCode,
                type,
                packageName,
                showUrl,
                minPlatformVersion,
            )
        HiBoardSceneLogger.debugData("isValidHagCard type=$type $filterType")
        // Only the four filter types below are reported. Any other non-Valid result is rejected
        // silently.
        var errorCode: String? = null
        when (filterType) {
            HonorCardUtils.FilterType.MinVersion -> errorCode = "PLATFORM_VERSION_LOW"
            HonorCardUtils.FilterType.NullOrEmptyPackageName -> errorCode = "PACKAGE_NAME_EMPTY"
            HonorCardUtils.FilterType.NullOrEmptyVersionCode -> errorCode = "VERSION_CODE_EMPTY"
            HonorCardUtils.FilterType.NullOrEmptyShowUrl -> errorCode = "SHOW_URL_EMPTY"
            else -> errorCode = null
        }

        if (errorCode != null) {
            // The card is identified as "(cardId, serviceId)", e.g. "(c1, s1)". A null cardId is
            // printed as "null".
            CardActionHelper.reportFilterByApp(
                clientId,
                String.format("(%s, %s)", cardId, serviceId),
                errorCode,
            )
        }
        // Only FilterType.Valid counts as displayable, whether or not an error was reported.
        return filterType == HonorCardUtils.FilterType.Valid
    }

    fun isRemoteViewApplicable(
        cardType: String,
        remoteView: RemoteViews,
    ): Boolean {
        val context = AppContext.globalContext
        // The view is built only to test whether the RemoteViews can be applied. A null result
        // means it cannot and is logged.
        val view = createRemoteView(context, remoteView, cardType)
        if (view == null) {
            HiBoardSceneLogger.errorData("RemoteView apply error: $cardType")
        }
        return view != null
    }

    /**
     * Validates if a widget card should be displayed.
     *
     * @param type Card type, only "2" is a widget card
     * @param packageName Package name of the widget
     * @param providerName Provider name of the widget
     * @param versionCode Version code required
     * @param clientId Client id used when reporting a filtered card
     * @param cardId Card id used when reporting a filtered card
     * @param serviceId Service id used when reporting a filtered card
     * @return true if widget is valid and available, false otherwise
     */
    fun isValidWidgetCard(
        type: String,
        packageName: String,
        providerName: String,
        versionCode: Long,
        clientId: String,
        cardId: String?,
        serviceId: String,
    ): Boolean {
        HiBoardSceneLogger.debugData(
            "isValidWidgetCard type=" + type +
                " packageName=" + packageName +
                " versionCode=" + versionCode,
        )

        // The availability check and error reporting below run even when the type is not "2". Such
        // a card can still be reported, but this method always returns false for it.
        val isWidgetCard = type == "2"
        val filterType =
            HonorCardUtils.isWidgetAvailable(
                AppContext.globalContext,
                packageName,
                providerName,
                versionCode,
                false,
                !DeviceInfoProvider.isSupported(),
            )
        HiBoardSceneLogger.debugData("isValidWidgetCard isWidgetCard=" + isWidgetCard + " appExist=" + filterType)

        var errorCode: String? = null
        when (filterType) {
            HonorCardUtils.FilterType.AppNotExist -> errorCode = "APP_NOT_EXIST"
            HonorCardUtils.FilterType.AppNotEnable -> errorCode = "APP_NOT_ENABLE"
            HonorCardUtils.FilterType.NullOrEmptyPackageName -> errorCode = "PACKAGE_NAME_EMPTY"
            HonorCardUtils.FilterType.VersionCodeLow -> errorCode = "VERSION_CODE_LOW"
            HonorCardUtils.FilterType.ProviderNotExist -> errorCode = "PROVIDER_NOT_EXIST"
            else -> {
                errorCode = null
            }
        }

        if (errorCode != null) {
            CardActionHelper.reportFilterByApp(
                clientId,
                String.format("(%s, %s)", cardId, serviceId),
                errorCode,
            )
        }

        // Both conditions must hold: the type must be a widget and availability must be Valid.
        return isWidgetCard && filterType == HonorCardUtils.FilterType.Valid
    }
}
