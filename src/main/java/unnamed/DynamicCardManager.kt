/*
 * Tracks dynamic scene cards on the negative screen and relays their lifecycle to the interaction
 * display service. registerHost hands one shared listener to InteractionDisplayManager. Its
 * callbacks cache widget-type display infos in displayInfoMap, request card data when cardSizeMap
 * holds a matching entity and size, and prune both maps on removal. displayStateChanged and
 * onCardUpdate check displayInfoMap, so a card must first be cached by a connect or create
 * callback before its hidden reports or host view updates go through. The class is used as a
 * process-wide singleton through its companion.
 */
package unnamed

import com.hihonor.android.interaction.InteractionDisplayManager
import com.hihonor.android.interaction.display.CardSize
import com.hihonor.android.interaction.display.CardViewType
import com.hihonor.android.interaction.display.InteractionDisplayInfo
import com.hihonor.android.interaction.display.InteractionRegisterListener
import com.hihonor.android.interaction.display.Shape
import com.hihonor.android.interaction.display.SystemEntrance
import com.hihonor.android.interaction.display.SystemEntranceInfo
import com.hihonor.android.interaction.widget.InteractionWidgetManager
import com.hihonor.intelligent.feature.multi.scene.data.card.ScenePermanent
import com.hihonor.intelligent.feature.multi.scene.presentation.MultiSceneFloorClient
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.RomUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlin.Lazy

class DynamicCardManager {
    /**
     * Resolved from the floor client on first use; LazyThreadSafetyMode.NONE means no locking is
     * done around that first resolution.
     */
    private val cardServiceLazy = lazy(LazyThreadSafetyMode.NONE) {
        MultiSceneInitializer.getFloorClient().sceneClient
    }

    private val sceneServiceLazy = lazy(LazyThreadSafetyMode.NONE) {
        MultiSceneInitializer.getFloorClient().sceneDataSource
    }

    /**
     * 动态卡片显示事件
     */
    enum class DisplayState {
        /**
         * 卡片显示事件上报
         */
        SHOW,

        /**
         * 卡片隐藏事件上报
         */
        HIDDEN,

        /**
         * 卡片删除事件上报
         */
        DELETE
    }

    /**
     * 动态卡片加载状态
     */
    val displayInfoMap = ConcurrentHashMap<String, InteractionDisplayInfo>()

    /**
     * 存储卡片尺寸信息，用于卡片数据的获取
     */
    val cardSizeMap = ConcurrentHashMap<String, Pair<RelatableItem, String>>()

    /**
     * 存储关联业务信息
     */
    private val extraMap: Lazy<ConcurrentHashMap<String, Any>> =
        lazy { ConcurrentHashMap<String, Any>() }

    /**
     * The backing map is created on first access; getExtra returns null for any instance id with
     * no stored value.
     */
    fun getExtraMap(): ConcurrentHashMap<String, Any> {
        return extraMap.value
    }

    fun getExtra(instanceId: String): Any? {
        return getExtraMap()[instanceId]
    }

    private fun getSceneService(): ItemRepository {
        return sceneServiceLazy.value
    }

    private fun getCardService(): CardStack {
        return cardServiceLazy.value
    }

    /**
     * 动态卡展示状态上报
     */
    fun displayStateChanged(state: DisplayState, cardEntity: RelatableItem, cardViewSize: String) {
        // Only entities whose cardDisplayType equals 3 are reported; every other entity returns
        // before any lookup or logging.
        if (cardEntity.cardDisplayType != 3) {
            return
        }
        // The instance id comes from the permanent for this view size; a null result, or one that
        // is not a ScenePermanent, yields null and is rejected below.
        val instanceId =
            (cardEntity.getPermanent(cardViewSize) as? ScenePermanent)?.instanceId

        Logger.d(TAG, "HIBOARD_SCENE_DATA displayStateChanged instanceId: $instanceId, state: $state")
        if (instanceId == null || instanceId.isEmpty() || !RomUtils.isRom8()) {
            Logger.d(TAG, "HIBOARD_SCENE_DATA displayStateChanged is invalid")
            return
        }
        when (state) {
            DisplayState.SHOW -> {
                InteractionDisplayManager.notifyDisplayShowed(
                    instanceId,
                    SystemEntrance.NEGATIVE_SCREEN,
                    Shape.CARD
                )
            }

            DisplayState.HIDDEN -> {
                // A card that onRemove already dropped from displayInfoMap gets no hidden notice;
                // SHOW and DELETE are sent without this check.
                if (!displayInfoMap.containsKey(instanceId)) {
                    Logger.d(TAG, "HIBOARD_SCENE_DATA card has deleted not need notify")
                    return
                }
                InteractionDisplayManager.notifyDisplayHidden(
                    instanceId,
                    SystemEntrance.NEGATIVE_SCREEN,
                    Shape.CARD
                )
            }

            DisplayState.DELETE ->
                InteractionDisplayManager.notifyDisplayDeleted(
                    instanceId,
                    SystemEntrance.NEGATIVE_SCREEN,
                    Shape.CARD
                )
        }
    }

    /**
     * Created once and reused, so each call to registerHost passes the same listener object.
     */
    private val registerListenerLazy = lazy {
        object : InteractionRegisterListener() {
            override fun onConnected(entrance: SystemEntrance?, list: List<InteractionDisplayInfo>?) {
                Logger.d(TAG, "HIBOARD_SCENE_DATA onConnected displayInfos size: ${list?.size}")
                // The work moves off the callback thread onto DispatcherHolder.defaultDispatcher
                // in a fresh scope.
                CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                    list?.forEach {
                        val cardInfo = cardSizeMap[it.instanceId]
                        // cacheWidgetInfo runs first, so a widget info is cached even when no size
                        // entry exists; card data is fetched only when both hold.
                        if (cacheWidgetInfo(it) && cardInfo != null) {
                            CardFactoryRegistry.getCardData(cardInfo.first, cardInfo.second)
                        }
                    }
                }
            }

            override fun onCreate(info: InteractionDisplayInfo?) {
                Logger.d(TAG, "HIBOARD_SCENE_DATA onCreate")
                CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                    val cardInfo = info?.instanceId?.let { cardSizeMap[it] }
                    if (cacheWidgetInfo(info) && cardInfo != null) {
                        CardFactoryRegistry.getCardData(cardInfo.first, cardInfo.second)
                    }
                }
            }

            override fun onUpdate(displayInfo: InteractionDisplayInfo?) {
                onCardUpdate(displayInfo, ConfigEvent.ON_UPDATE)
            }


            /**
             * Tears down the host view and forgets the instance, so later hidden reports and
             * updates for it are skipped.
             */
            override fun onRemove(displayInfo: InteractionDisplayInfo?) {
                Logger.d(TAG, "HIBOARD_SCENE_DATA onRemove")
                if (!RomUtils.isRom8()) {
                    Logger.d(TAG, "HIBOARD_SCENE_DATA rom version is not support")
                    return
                }
                if (displayInfo == null) {
                    Logger.d(TAG, "HIBOARD_SCENE_DATA onRemove displayInfo is null")
                    return
                }
                MainThreadUtils.runOnMain {
                    InteractionWidgetManager.getInstance().removeHostView(displayInfo)
                }
                // Both maps are cleared before the cardData check, so entries are dropped even
                // when the removed info carries no card data.
                displayInfoMap.remove(displayInfo.instanceId)
                cardSizeMap.remove(displayInfo.instanceId)

                if (displayInfo.cardData == null) {
                    Logger.d(TAG, "HIBOARD_SCENE_DATA onRemove cardData is null")
                    return
                }
                // When a widget card is removed while the scene is enabled, the card stack is
                // collapsed.
                if (CardViewType.WIDGET == displayInfo.cardData.cardViewType && MultiSceneFloorClient.isSceneEnabled()) {
                    Logger.d(TAG, "HIBOARD_SCENE_DATA onRemove getCardInfo")
                    getCardService().setExpanded(false)
                }
            }
        }
    }

    /**
     * Returns true only for a widget-type info on a supported ROM. A repeated instance id
     * overwrites the earlier entry, which is how onCardUpdate refreshes the stored info.
     */
    private fun cacheWidgetInfo(displayInfo: InteractionDisplayInfo?): Boolean {
        if (!RomUtils.isRom8()) {
            Logger.d(TAG, "HIBOARD_SCENE_DATA rom version is not support")
            return false
        }
        if (displayInfo == null || displayInfo.cardData == null) {
            Logger.d(TAG, "HIBOARD_SCENE_DATA cardData is null")
            return false
        }
        if (CardViewType.WIDGET != displayInfo.cardData.cardViewType) {
            Logger.d(TAG, "HIBOARD_SCENE_DATA card is invalid")
            return false
        }
        displayInfoMap[displayInfo.instanceId] = displayInfo
        return true
    }

    private fun getRegisterListener(): InteractionRegisterListener {
        return registerListenerLazy.value
    }

    /**
     * Serves both the listener's onUpdate and outside callers, with fromSource recorded only in
     * the log.
     */
    fun onCardUpdate(displayInfo: InteractionDisplayInfo?, fromSource: ConfigEvent) {
        // Updates apply only to instances already cached, so an update that arrives before connect
        // or create is ignored.
        if (displayInfo?.instanceId == null || !displayInfoMap.containsKey(displayInfo.instanceId)) {
            Logger.d(TAG, "HIBOARD_SCENE_DATA onUpdate card not exist")
            return
        }
        val isForeground = MultiSceneFloorClient.isSceneEnabled()
        Logger.d(
            TAG, "HIBOARD_SCENE_DATA onUpdate isForeground: $isForeground," +
                    "fromSource: $fromSource"
        )
        // The info is re-cached even when the scene is not enabled; only the host view redraw
        // waits for the scene to be enabled.
        if (cacheWidgetInfo(displayInfo) && isForeground) {
            val cardInfo = displayInfo.instanceId?.let { cardSizeMap[it] }
            // A stored size of "2x2" selects style 0. Any other size, or no cardSizeMap entry at
            // all, selects 2.
            val styleSuit = if (cardInfo?.second == "2x2") {
                0
            } else {
                2
            }
            MainThreadUtils.runOnMain {
                InteractionWidgetManager.getInstance()
                    .updateHostView(AppContext.globalContext, displayInfo, styleSuit)
            }
        }
    }

    companion object {
        private const val TAG = "DynamicCardManager"

        /**
         * getInstance, getInstanceLazy and instance all return this one lazily built manager.
         */
        private val instanceLazy = lazy { DynamicCardManager() }

        fun getInstance(): DynamicCardManager {
            return instanceLazy.value
        }

        fun getInstanceLazy(): DynamicCardManager = instanceLazy.value

        val instance: DynamicCardManager
            /**
             * Gives Java callers the getter name sharedInstance in place of the default one.
             */
            @JvmName("sharedInstance") get() = instanceLazy.value
    }

    /**
     * Any throwable from building or registering the entrance is logged as a warning and
     * swallowed, so callers cannot tell success from failure.
     */
    fun registerHost() {
        try {
            //初始化SystemEntranceInfo
            val systemEntranceInfo = SystemEntranceInfo(SystemEntrance.NEGATIVE_SCREEN).apply {
                // Declares an auto-sized widget card and a capsule for the negative-screen
                // entrance.
                addCard(CardViewType.WIDGET, CardSize.SIZE_AUTO)
                addCapsule()
            }
            val result = InteractionDisplayManager.registerEntrance(
                systemEntranceInfo,
                getRegisterListener()
            )
            Logger.i(TAG, "HIBOARD_SCENE_DATA registerHost result: $result")
        } catch (throwable: Throwable) {
            Logger.w(TAG, "HIBOARD_SCENE_DATA registerHost fail e: $throwable")
        }
    }

    /**
     * Suspends until the scene data source finishes inserting the entity.
     */
    suspend fun persistCard(cardEntity: RelatableItem) {
        getSceneService().insert(cardEntity)
    }
}
