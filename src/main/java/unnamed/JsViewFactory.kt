/*
 * Produces the views for permanent cards of type 2, preferring a cached view whenever one is
 * usable. createPermanentView and the non-render path reuse a cached view only when the item is
 * valid and the cached version is at least the item's minimum version; otherwise they preload a
 * new view through viewLoader. loadPermanentCard sends render-capable 2x4 items to renderManager
 * when pre-rendering is allowed, and all other items to the path that also refreshes the stack
 * adapter and reloads the card. viewCache is shared by the loader, the delegate and the render
 * manager, and stateHolder by the loader and the delegate. bindLifecycle must run before
 * renderManager is first used.
 */
package unnamed

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.collectCardViewSizes
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.refreshMatchingCard
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.manager.RenderCardManager
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@TypeMarker(type = "30")
class JsViewFactory:PermanentCard, ConfigurationListener {

    companion object {
        const val HIBOARD_SCENE_DATA = "HIBOARD_SCENE_DATA"
        const val TAG = "JsViewFactory"
        const val CARD_CONTAINER_SIZE = "2x4"
        const val CARD_TYPE = 2
    }

    /**
     *  状态管理器
     */
    private val stateHolder by lazy { PreloadCaches() }

    /**
     *  视图加载器
     */
    private val viewLoader by lazy { PermanentViewFactory(stateHolder) }

    // 视图缓存
    private val viewCache by lazy { PermanentCardCache(TAG) }

    /**
     *  卡片渲染管理
     */
    private val cardRenderer by lazy {  PermanentCardDelegate(viewCache, null, stateHolder) }

    /**
     * The lazy block reads the lateinit lifecycleOwner, so first use before bindLifecycle throws
     * UninitializedPropertyAccessException.
     */
    private val renderManager by lazy { RenderCardManager(lifecycleOwner, viewCache, viewLoader) }

    /**
     * 生命周期
     */
    private lateinit var lifecycleOwner: LifecycleOwner

    override val cardType: Int
        get() = CARD_TYPE

    /**
     * Returns the cached view only when all three checks pass; otherwise it preloads with no
     * model. For example, a cached version of 3 against a minVersion of 4 forces a preload.
     */
    override suspend fun createPermanentView(
        permanent: IPermanent,
        cardViewSize: String,
    ): View?  {
        val isValid = PermanentFactory.isItemValid("SCENE", permanent)
        val cacheView =  viewCache.createView(permanent, cardViewSize)
        val existVersion = viewCache.getVersion(permanent)
        val minVersion = permanent.minVersion()
        Logger.d(TAG, "$HIBOARD_SCENE_DATA JsViewFactory cardId=${permanent.cardId()}," +
                " isExist=${isValid} cacheView=${cacheView}, version=${existVersion}, minVersion=${minVersion}," +
                " cardViewSize=$cardViewSize")
        if (isValid && cacheView != null && existVersion >= minVersion) {
            DebugLogUtils.logDebug("%s preloadView has cacheView: %s", HIBOARD_SCENE_DATA, cacheView)
            // Records the cached view's hash string as the view id so the permanent item points at
            // the view being returned.
            permanent.setViewId(with(DataTools) { cacheView.viewHashString() })
            return cacheView
        } else {
            return viewLoader.preloadView(permanent.cardId(), permanent, cardViewSize, null, viewCache, false)
        }
    }

    /**
     * If getPermanent returns null, no view is built and the result carries an empty card id and a
     * null view.
     */
    override suspend fun loadPermanentCard(
        item: RelatableItem,
        cardViewSize: String,
        allowPreRender: Boolean
    ): CardResult? {
        val permanent = item.getPermanent(cardViewSize)
        var view: View? = null
        val cardId = permanent?.cardId().orEmpty()

        permanent?.let { perm ->
            // 卡片是否支持渲染
            val isSupportRender = item.renderCallbackAbility
            Logger.i(TAG, "$HIBOARD_SCENE_DATA preload ${item.serviceName}, isSupportRender=$isSupportRender, size=$cardViewSize, allowPreRender=$allowPreRender, jsInfo=%s", item.getJsInfo(cardViewSize))

            // All three conditions must hold. For example, a render-capable item at "2x4" with
            // allowPreRender true is rendered, but the same item at any other size takes the
            // cache-and-preload path.
            view = if (isSupportRender && cardViewSize == CARD_CONTAINER_SIZE && allowPreRender) {
                supportCardRender(item, perm, cardViewSize)
            } else {
                notSupportCardRender(item, perm, cardViewSize)
            }
        }
        return CardResult(cardId, view)
    }

    // 判断卡片是否在rv上
    private fun isCardInAdapter(cardId: String, cardViewSize: String): Boolean {
        getCardAdapter()?.let {
            val cardModels = it.collectCardViewSizes()
            return (cardModels?.get(cardId) == cardViewSize)
        }
        return false
    }

    private fun getCardAdapter(): HiBoardStackViewAdapter? {
        return CardListAdapter.getStackView()?.getAdapter()
    }

    private suspend fun notSupportCardRender(
        item: RelatableItem,
        permanent: IPermanent,
        cardViewSize: String
    ): View? {
        val model = item.relatedItem
        val isValid = PermanentFactory.isItemValid("SCENE", permanent)
        var cacheView: View? = viewCache.createView(permanent, cardViewSize)
        val existVersion = viewCache.getVersion(permanent)
        val minVersion = permanent.minVersion()
        // Computed once, before branching, so both cache branches decide on the same adapter
        // snapshot.
        val check = isCardInAdapter(item.cardId, cardViewSize)
        Logger.i(TAG, "$HIBOARD_SCENE_DATA JsViewFactory notSupportCardRender," +
                " card=${permanent.serviceName()}/${permanent.cardId()}, requestId=${item.requestId}, viewSize=$cardViewSize," +
                " isExist=$isValid, cacheView=$cacheView, existInStackView=$check, version=${existVersion}, minVersion=${minVersion}")
        // Only a valid, current card calls getAndSetNeedLoadUrl(false), once in whichever branch
        // runs; the stale path leaves the flag alone.
        if (isValid && existVersion >= minVersion) {
            Logger.i(TAG, "%s preloadView has cacheView: %s", HIBOARD_SCENE_DATA, cacheView)
            if (cacheView != null) {
                // 需要加载url或卡片不在rv中时，刷新卡片并释放视图
                val needLoadUrl = model.getAndSetNeedLoadUrl(false)
                // The matching adapter card is refreshed when a URL load is pending or the card is
                // not shown at this size in the stack.
                if (needLoadUrl || !check) {
                    val adapter = getCardAdapter()
                    adapter?.let {
                        it.refreshMatchingCard(permanent.cardId(), cardViewSize)
                    }
                    // Reloads the card through viewLoader only when the cached view is a
                    // HonorBoardJsViewHolder; any other view type is left as is.
                    releaseView(cacheView as? HonorBoardJsViewHolder, permanent)
                }
            } else {
                val needLoadUrl = model.getAndSetNeedLoadUrl(false)
                Logger.i(TAG, "$HIBOARD_SCENE_DATA cacheView is null isNeedLoad=$needLoadUrl")
                // A new view is preloaded first, so the refresh and release below act on that
                // fresh view.
                cacheView = viewLoader.preloadView(permanent.cardId(), permanent, cardViewSize, model, viewCache)
                if (needLoadUrl || !check) {
                    val adapter = getCardAdapter()
                    adapter?.let {
                        it.refreshMatchingCard(item.cardId, cardViewSize)
                    }
                    releaseView(cacheView as? HonorBoardJsViewHolder, permanent)
                }
            }
            // The view id becomes null when the preload produced no view.
            permanent.setViewId(cacheView?.let { with(DataTools) { it.viewHashString() } })
            return cacheView
        } else {
            // An invalid or outdated card gets a fresh view with its model and no adapter refresh.
            Logger.d(TAG, "$HIBOARD_SCENE_DATA preload new jsView ${item.serviceName}/${item.cardId}")
            return viewLoader.preloadView(permanent.cardId(), permanent, cardViewSize, model, viewCache)
        }
    }

    /**
     * Three cases: a cached view with a pending load is passed to addCard and then rendered again,
     * a cached view without one is returned as is, and no cached view means rendering.
     */
    private suspend fun supportCardRender(
        item: RelatableItem,
        permanent: IPermanent,
        cardViewSize: String
    ): View? {
        val view = viewCache.createView(permanent, cardViewSize)
        val needLoadView = item.relatedItem.getAndSetNeedLoadUrl(false)
        Logger.i(
            TAG,
            "$HIBOARD_SCENE_DATA supportCardRender card=${permanent.serviceName()}/${permanent.cardId()}" +
                    " cacheView=$view" +
                    " getAndSetNeedLoadUrl=$needLoadView"
        )
        if (view != null && needLoadView) {
            Logger.i(TAG, "$HIBOARD_SCENE_DATA remove viewCache cardId=${permanent.cardId()}")
            // withContext suspends until addCard finishes on Dispatchers.Default, so rendering
            // starts only after it.
            withContext(Dispatchers.Default) {
                viewCache.addCard(permanent)
            }
        } else if (view != null) {
            return view
        }
        //  可以渲染
        return renderManager.renderCard(RenderCardInfo(item, cardViewSize, permanent, item.requestId), cardViewSize)
    }

    override fun bindLifecycle(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    /**
     * Adds no handling of its own; the interface's default implementation runs.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super<ConfigurationListener>.onConfigurationChanged(newConfig)
    }

    /**
     * Returns the lazily built delegate, which is created on the first call.
     */
    override fun getConfigState(): AppOperationContract = cardRenderer

    /**
     * The holder is only null-checked; the reload is keyed by the permanent item.
     */
    private fun releaseView(holder: HonorBoardJsViewHolder?, permanent: IPermanent) {
        holder?.also {
            viewLoader.reloadCard(permanent)
        }
    }
}
