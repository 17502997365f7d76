/*
 * Builds and caches views for a permanent card of type marker "20". loadPermanentCard resolves the
 * card from its entity and, when the recreate flag was set, calls cardCache.addCard on the delay
 * dispatcher. It then asks createPermanentView for a view and stores any non-null result in the
 * card cache. createPermanentView returns a cached view only if the item is valid, a view exists
 * and the cached version reaches the card's minimum version. Otherwise it preloads a view through
 * the view factory.
 */
package unnamed

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.withContext

@TypeMarker(type = "20")
class WidgetViewFactory : PermanentCard, ConfigurationListener {
    override val cardType: Int = 1

    companion object {
        private const val TAG = "WidgetViewFactory"
        private const val HIBOARD_SCENE_DATA = "HIBOARD_SCENE_DATA "
    }

    /**
     * The same PreloadCaches instance is shared by viewFactory and operationContract, and lazy
     * defers its creation until first use.
     */
    private val sceneStore: PreloadCaches by lazy { PreloadCaches() }
    private val viewFactory: PermanentViewFactory by lazy { PermanentViewFactory(sceneStore) }
    private val cardCache: PermanentCardCache by lazy { PermanentCardCache(TAG) }
    private val operationContract: AppOperationContract by lazy {
        PermanentCardDelegate(cardCache, null, sceneStore)
    }

    override suspend fun createPermanentView(card: IPermanent, cardViewSize: String): View? {
        val cardId = card.cardId()
        Logger.i(TAG, "${HIBOARD_SCENE_DATA}$TAG preload card=$cardId cardViewSize=$cardViewSize")
        val isExist = PermanentFactory.isItemValid("SCENE", card)
        val tempView = cardCache.createView(card, cardViewSize)
        val cacheVersion = cardCache.getVersion(card)
        val minVersion = card.minVersion()
        Logger.i(TAG, "$HIBOARD_SCENE_DATA card=$cardId/${card.serviceName()}, isExist=$isExist cacheView=$tempView, version=$cacheVersion, minVersion=$minVersion")
        // With a cached view at version 3 and minVersion 4, the check fails and a fresh view is
        // preloaded.
        if (isExist && tempView != null && cacheVersion >= minVersion) {
            Logger.d(TAG, "${HIBOARD_SCENE_DATA}has cache view")
            return tempView
        }
        return viewFactory.preloadView(cardId, card, cardViewSize, cache = cardCache)
    }

    override suspend fun loadPermanentCard(cardEntity: RelatableItem, cardId: String, preload: Boolean): CardResult {
        // A missing card yields an empty error string and a null view rather than an exception.
        val card = cardEntity.getPermanent(cardId) ?: return CardResult(error = "", view = null)
        val sceneCard = cardEntity.relatedItem
        if (sceneCard.getAndSetWidgetRecreateFlag(false)) {
            try {
                withContext(DispatcherHolder.delayDispatcher) {
                    cardCache.addCard(card)
                }
                Logger.i(TAG, "${HIBOARD_SCENE_DATA}preloadView cardId=${sceneCard.getLogCardId()} remove local widget view")
            } catch (e: Throwable) {
                Logger.e(TAG, "${HIBOARD_SCENE_DATA}preloadView remove local widget error=$e")
            }
        }
        val view = createPermanentView(card, cardId)
        if (view != null) {
            cardCache.putView(card.cardId(), view, cardId, card)
        }
        return CardResult(error = "", view = view)
    }

    override fun bindLifecycle(owner: LifecycleOwner) {
        super.bindLifecycle(owner)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun getConfigState(): AppOperationContract = operationContract
}
