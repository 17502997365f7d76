/*
 * Builds and caches host views for permanent scene cards from interaction display info, under a
 * timeout. loadPermanentCard records the card and size under the instanceId in
 * DynamicCardManager's cardSizeMap and looks up that instance's display info. It then maps the
 * size to a widget size and gets the view through getView. A created view is stored in the card
 * cache, and any capsule data goes into the manager's extra map. Any configuration change pushes a
 * DARK_MODE update for every display info the manager holds.
 */
package unnamed

import android.content.res.Configuration
import android.view.View
import com.hihonor.android.interaction.display.InteractionDisplayInfo
import com.hihonor.android.interaction.widget.InteractionWidgetHostView
import com.hihonor.android.interaction.widget.InteractionWidgetManager
import com.hihonor.intelligent.feature.multi.scene.data.card.ScenePermanent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.RomUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

@TypeMarker(type = "-10")
class DynamicViewFactory : PermanentCard, ConfigurationListener {

    override val cardType: Int = 3

    /**
     * Both properties are lazy, so declaration order does not matter; the first read of
     * operationContract also creates the cache.
     */
    private val operationContract: AppOperationContract by lazy { PermanentCardDelegate(logger) }
    private val logger: PermanentCardCache by lazy { PermanentCardCache("DynamicViewFactory") }

    override fun getConfigState(): AppOperationContract? {
        return operationContract
    }

    /**
     * The content of newConfig is not examined; every known display info gets
     * ConfigEvent.DARK_MODE, whatever changed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val instanceLazy = DynamicCardManager.getInstanceLazy()
        val displayInfoMap = instanceLazy.displayInfoMap
        for (displayInfo in displayInfoMap.values) {
            DynamicCardManager.getInstanceLazy().onCardUpdate(displayInfo, ConfigEvent.DARK_MODE)
        }
    }

    override suspend fun loadPermanentCard(card: RelatableItem, cardViewSize: String, forceLoad: Boolean): CardResult {
        Logger.i("DynamicViewFactory", "HIBOARD_SCENE_DATA DynamicViewFactory preload card=${card.cardId} cardViewSize=$cardViewSize")
        val permanent = card.getPermanent(cardViewSize)
        val identifier = card.cardId
        val instanceId = (permanent as? ScenePermanent)?.instanceId
        // The size is recorded before the display info lookup, so it stays even when the method
        // returns without a view.
        if (instanceId != null) {
            DynamicCardManager.getInstanceLazy().cardSizeMap[instanceId] = Pair2(card, cardViewSize)
        }
        val interactionInfo = DynamicCardManager.getInstanceLazy().displayInfoMap[instanceId]
        // Without display info for this instanceId there is no view, and the result carries only
        // the card id.
        if (interactionInfo == null) {
            Logger.d("DynamicViewFactory", "HIBOARD_SCENE_DATA preload instanceId: $instanceId, interactionInfo is null")
            return CardResult(identifier, null)
        }
        // Only two sizes are handled: "2x2" gives widget size 0 and "2x4" gives 2, while a size
        // such as "4x4" returns a result with a null view.
        val widgetSize = when (cardViewSize) {
            "2x2" -> 0
            "2x4" -> 2
            else -> null
        }
        if (widgetSize == null) {
            Logger.e("DynamicViewFactory", "HIBOARD_SCENE_DATA not support $cardViewSize")
            return CardResult(identifier, null)
        }
        val view = this.getView(widgetSize, interactionInfo, card)
        Logger.d("DynamicViewFactory", "HIBOARD_SCENE_DATA preload view: $view, permanent:$permanent, instanceId: $instanceId")
        // The view is cached only when both the view and the permanent data exist, keyed by the
        // permanent's card id.
        if (view != null && permanent != null) {
            logger.putView(permanent.cardId(), view, cardViewSize, permanent)
        }
        // Capsule data is read only when there is an instanceId, and it is stored under that id
        // only when it is non-null.
        if (instanceId != null) {
            val capsuleData = YoyoFrameworkUtils.getCapsuleData(interactionInfo)
            Logger.d("DynamicViewFactory", "%s preload,cardId: %s, hostPackageName: %s, capsuleData: %s", "HIBOARD_SCENE_ICON", identifier, interactionInfo.hostPackageName, capsuleData)
            if (capsuleData != null) {
                DynamicCardManager.getInstanceLazy().getExtraMap()[instanceId] = capsuleData
            }
        }
        return CardResult(identifier, view)
    }

    /**
     * Returns null when isRom8 is false, and otherwise waits at most 6000 ms for the widget
     * manager's callback.
     */
    private suspend fun getView(widgetSize: Int, info: InteractionDisplayInfo, card: CardEntity2): View? {
        return try {
            if (!RomUtils.isRom8()) {
                Logger.d("DynamicViewFactory", "HIBOARD_SCENE_DATA rom version is not support")
                return null
            }
            withTimeout(6000L) {
                // The coroutine stays suspended until onViewCreated fires, and the callback's
                // view, which may be null, becomes the result.
                suspendCancellableCoroutine<View?> { cont ->
                    InteractionWidgetManager.getInstance().createHostView(
                        AppContext2.globalContext,
                        widgetSize,
                        info,
                        object : InteractionWidgetHostView.ViewCallback {
                            override fun onViewCreated(
                                view: InteractionWidgetHostView?,
                                info: InteractionDisplayInfo?
                            ) {
                                cont.resumeSafely(view)
                            }
                        }
                    )
                }
            }
        } catch (t: Throwable) {
            // Cancellation of the caller is rethrown. Any other failure, including the timeout,
            // persists the card and returns null instead of throwing.
            if (t is CancellationException && t !is TimeoutCancellationException) throw t
            Logger.w("DynamicViewFactory", "HIBOARD_SCENE_DATA DynamicViewFactory get view fail")
            DynamicCardManager.getInstanceLazy().persistCard(card)
            null
        }
    }

    companion object
}
