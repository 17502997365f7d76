/*
 * Keeps one process-wide cache of preloaded card views, keyed by each permanent's cardKey and
 * capped at 40 entries in access order. needPreLoadItem and needPreLoadPermanent decide whether a
 * card's cached view can be reused. The two preLoad methods then either reuse the cached view or
 * register a pending result under the card id with the shared callback and ask PermanentFactory to
 * bind a new view. When binding reports back, updateViewCache stores the view and attaches it to a
 * waiting item, or drops the entry if the view is null. The registered loadResult then receives
 * the card entity on success or null on failure.
 */
package unnamed

import android.util.ArrayMap
import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.scene2.domain.model.sg.ScenePermanent
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import java.util.concurrent.ConcurrentHashMap
import unnamed.HiBoardSceneLogger.debugData
import unnamed.HiBoardSceneLogger.debugHag

/**
 * The constructor is private, so the only instance is the one SingletonHolder creates on first
 * access.
 */
class PreloadCache private constructor() {

    companion object {
        @JvmStatic
        fun getInstance(): PreloadCache = instance

        /**
         * The Java getter is renamed so it does not clash with the getInstance() function above.
         */
        @get:JvmName("instanceValue")
        val instance: PreloadCache
            get() = SingletonHolder.instance
    }

    /**
     * version holds the permanent's minVersion at the time the view was cached; -1 with a null
     * view marks an entry cleared by a failed reuse check.
     */
    data class CardObject(var view: View?, var version: Long)

    /**
     * card 预加载的缓存队列
     */
    private val cache by lazy { CardLruMap() }

    /**
     * 等待 view 填充的 hiBoardItemView
     */
    private val pendingItems by lazy { ArrayMap<String, HiBoardItemView>() }

    /**
     * Forwards to the outer private updateViewCache so the abstract callback can reach this cache.
     */
    private class ViewCacheCallback(private val outer: PreloadCache) : PreloadCallback() {
        override fun updateViewCache(permanent: IPermanent, view: View?): Boolean {
            return outer.updateViewCache(permanent, view)
        }
    }

    /**
     * One callback serves every card, so all pending results share its map, keyed by card id.
     */
    private val callback = ViewCacheCallback(this)

    /**
     * Reuse needs a valid item, a non-null cached view and a cached version no lower than
     * minVersion. For example, cached version 3 against minVersion 5 clears the entry and returns
     * true. Items that are neither JS nor widget type, or that have no permanent, return false.
     */
    fun needPreLoadItem(hiBoardItemView: HiBoardItemView): Boolean {
        debugHag("isNeedPreLoad viewType=${hiBoardItemView.getViewType()}")
        var needPreLoad = false
        if (hiBoardItemView.isJsType() || hiBoardItemView.isWidgetType()) {
            hiBoardItemView.getPermanent()?.let { permanent ->
                val isExist = PermanentFactory.isItemValid("SCENE", permanent)
                val viewObject = cache[permanent.cardKey]
                val cachedView = viewObject?.view
                debugHag("viewCache= $viewObject, cachedView= $cachedView")
                val version = viewObject?.version
                val minVersion = permanent.minVersion()
                debugHag(
                    "isNeedPreLoad version=$version minVersion=$minVersion" +
                            " isCardExist=$isExist" + " cachedView: $cachedView"
                )
                if (isExist && cachedView != null && viewObject!!.version >= permanent.minVersion()) {
                    // The view id becomes the cached view's hash-code string, which links the
                    // permanent to the reused view.
                    permanent.setViewId(cachedView.viewKey())
                } else {
                    // The entry is cleared in place but kept in the map, so updateViewCache later
                    // sees no view and caches the new one.
                    viewObject?.view = null
                    viewObject?.version = -1L
                    permanent.setViewId(null)
                    needPreLoad = true
                }
            }
        }
        debugHag(
            "${hiBoardItemView.getPermanent()?.cardId()} needPreLoad=$needPreLoad"
        )
        return needPreLoad
    }

    /**
     * Same reuse rule as needPreLoadItem, applied to a permanent directly with no view-type
     * filter.
     */
    fun needPreLoadPermanent(permanent: IPermanent): Boolean {
        val isExist = PermanentFactory.isItemValid("SCENE", permanent)
        val viewObject = cache[permanent.cardKey]
        val cachedView = viewObject?.view
        val version = viewObject?.version
        val minVersion = permanent.minVersion()
        debugHag(
            "isNeedPreLoad version=$version minVersion=$minVersion" +
                    " isCardExist=$isExist" + " cachedView: $cachedView"
        )
        val needPreLoad = if (isExist && cachedView != null && viewObject!!.version >= permanent.minVersion()) {
            permanent.setViewId(cachedView.viewKey())
            false
        } else {
            viewObject?.view = null
            viewObject?.version = -1L
            permanent.setViewId(null)
            true
        }
        debugHag("${permanent.cardId()} needPreLoad=$needPreLoad")
        return needPreLoad
    }

    /**
     * Returns true when a bind was started. Otherwise loadResult runs at once on the calling
     * thread with the entity, and a pending reload is applied to the cached view.
     */
    fun preLoadPermanent(
        cardEntity: CardPresenter,
        permanent: IPermanent,
        loadResult: ((CardPresenter?) -> Unit)?
    ): Boolean {
        val needPreLoad = needPreLoadPermanent(permanent)
        if (needPreLoad) {
            // Binding runs on TaskExecutor, and the permanent is marked as preloading before its
            // result is registered.
            TaskExecutor.execute {
                debugHag(
                    "preLoadView sceneId=${cardEntity.cardInfo.cardScene}, " +
                            "cardId=${permanent.cardId()} serviceName=${permanent.serviceName()}"
                )
                (permanent as? ScenePermanent)?.isPreLoading = true
                // A null return means this card id is already waiting, so no second bind starts.
                // The waiting payload is replaced only when this call carries a loadResult.
                val registered = callback.registerResult(permanent.cardId(), PreloadResultData(cardEntity, loadResult))
                registered?.let { r ->
                    PermanentFactory.bindView("SCENE", permanent) { _, code, view -> r(permanent, code, view) }
                }
            }
        } else {
            loadResult?.invoke(cardEntity)
            if (cardEntity.needReload) {
                HiBoardSceneLogger.infoData("preLoadView reload url")
                // The reload happens only when the cached view is that holder type. A null showUrl
                // is passed as an empty string, and needReload is cleared either way.
                cardEntity.permanentCard?.let { entityPermanent ->
                    val holder = cache[permanent.cardKey]?.view as? HonorBoardJsViewHolder
                    holder?.loadCard(
                        entityPermanent.cardId(),
                        entityPermanent.showUrl() ?: "",
                        entityPermanent.message()
                    )
                }
                cardEntity.needReload = false
            }
        }
        return needPreLoad
    }

    fun preLoadItem(hiBoardItemView: HiBoardItemView): Boolean {
        val needPreLoad = needPreLoadItem(hiBoardItemView)
        if (needPreLoad) {
            // 返回延迟执行的预加载任务
            withNonNull(hiBoardItemView.getPermanent(), hiBoardItemView.getCardEntity()) { permanent, cardEntity ->
                {
                    // The item is parked in pendingItems so updateViewCache can attach the bound
                    // view to it.
                    putPendingItem(hiBoardItemView)
                    debugHag("preLoadView cardId=${permanent.cardId()} serviceName=${permanent.serviceName()}")
                    (permanent as? ScenePermanent)?.isPreLoading = true
                    // With no loadResult, nobody is notified when binding finishes, and an
                    // existing registration keeps its payload.
                    val resultData = PreloadResultData(cardEntity, null)
                    val registered = callback.registerResult(permanent.cardId(), resultData)
                    if (registered != null) {
                        PermanentFactory.bindView("SCENE", permanent) { _, code, view -> registered(permanent, code, view) }
                    }
                }
            }
        }
        return needPreLoad
    }

    /**
     * Keyed by service name, so a later item with the same service name replaces the earlier one.
     */
    private fun putPendingItem(hiBoardItemView: HiBoardItemView) {
        hiBoardItemView.getCardEntity()?.let {
            pendingItems[it.getServiceName()] = hiBoardItemView
        }
    }

    fun refreshView(hiBoardItemView: HiBoardItemView) {
        // Puts whatever view is cached for the item's card into its card container. A missing key
        // or entry passes null.
        val cardItemView = hiBoardItemView.obtainCardItemView()
        val key = hiBoardItemView.getPermanent()?.cardKey
        val viewObject = key?.let { cache[it] }
        val preLoadView = viewObject?.view
        addViewMatchParent(preLoadView, cardItemView)
    }

    /**
     * Storing the current minVersion lets the reuse check pass until the permanent's minVersion
     * rises; any existing entry for the key is replaced.
     */
    fun cacheView(view: View, permanent: IPermanent) {
        val viewCache = CardObject(view, permanent.minVersion())
        cache[permanent.cardKey] = viewCache
    }

    @Synchronized
    fun clear() {
        cache.clear()
    }

    /**
     * Once removed, the next needPreLoad check for this permanent returns true.
     */
    fun removeCache(permanent: IPermanent) {
        val cardKey = permanent.cardKey
        cache.remove(cardKey)
    }

    fun getCachedView(permanent: IPermanent): View? {
        val cacheEntry = cache[permanent.cardKey]
        return cacheEntry?.view
    }

    /**
     * 返回值表示是否 update 了 cache 里的 view
     */
    private fun updateViewCache(permanent: IPermanent, view: View?): Boolean {
        // Clears the preloading flag first. With a view, it is cached only if no view is cached
        // yet, so an existing cached view stays. The view then goes to the pending item or a
        // matching item in the card manager, and the method returns true.
        val permanentKey = permanent.cardKey
        HagLog.d(
            "%s updateViewCache: serviceName=%s permanentKey=%s, view=%s",
            "HIBOARD_SCENE_HAG", permanent.serviceName(), permanentKey, view?.hashCode()
        )
        (permanent as? ScenePermanent)?.isPreLoading = false

        view?.also { v ->
            if (cache[permanentKey]?.view == null) {
                cacheView(v, permanent)
            }

            // Removing the pending item hands the view to it once; later calls for the same scene
            // id will not find it.
            val item = pendingItems.remove(permanent.sceneId())
            HagLog.d("%s updateViewCache: hiBoardItemView=%s", "HIBOARD_SCENE_HAG", item)
            if (item != null) {
                addViewMatchParent(v, item.obtainCardItemView())
            } else {
                HagLog.d("%s updateViewCache: hiBoardItemView is null", "HIBOARD_SCENE_HAG")
                //可能 item 先于 view 预加载执行
                val itemView = SceneDataViewModel.getInstance().cardManager.items
                    .firstOrNull { it.getPermanent()?.cardId() == permanent.cardId() }
                // Falls back to the first managed item with the same card id and fills it from the
                // cache.
                if (itemView != null) {
                    refreshView(itemView)
                }
            }
        } ?: run {
            // 预加载 view 为 null 时直接从 cache 中移除引用
            cache.remove(permanentKey)
            // With a null view the whole entry is dropped, the pending item is flagged for
            // removal, and false makes the waiting loadResult receive null.
            val needToBeRemoved = pendingItems.remove(permanent.sceneId())
            HagLog.d("%s updateViewCache view=null, needToBeRemoved", "HIBOARD_SCENE_HAG")
            needToBeRemoved?.getNeedToBeRemoved()?.set(true)

            StatusParams2.updateLock.set(true) //更新渲染状态表的状态值
            permanent.setViewId(null)
            return false
        }
        return true
    }


    /**
     * The callback itself is the bind callback passed to PermanentFactory, and results maps each
     * card id to the payload waiting for it.
     */
    private abstract class PreloadCallback : (IPermanent, String, View?) -> Unit {
        val results = ConcurrentHashMap<String, PreloadResultData>()

        /**
         * 添加等待结果的数据
         * 注册成功时返回回调本身，否则返回 null
         */
        fun registerResult(cardId: String, result: PreloadResultData): ((IPermanent, String, View?) -> Unit)? {
            // The first registration for card id "A" stores its payload and returns this callback.
            // A later one returns null and may only swap the payload, so the single bind reports
            // to the latest caller that had a loadResult.
            val exist = results.containsKey(cardId)
            HagLog.d("%s addResultParams exist=%s", "HIBOARD_SCENE_HAG", exist)
            return if (!exist) {
                results[cardId] = result
                this
            } else {
                //已注册时，仅在带有回调的情况下更新载荷
                if (result.loadResult != null) {
                    results[cardId] = result
                }
                null
            }
        }

        /**
         * @return 如果 update 了 cache 里的 view，返回 true
         */
        abstract fun updateViewCache(permanent: IPermanent, view: View?): Boolean

        /**
         * The cache is updated before the waiting result is removed, looked up by
         * permanent.cardId() rather than the cardId argument. If no result is waiting, the call
         * only logs.
         */
        override fun invoke(permanent: IPermanent, cardId: String, view: View?) {
            val ret = updateViewCache(permanent, view)
            results.remove(permanent.cardId())?.let {
                val cardEntity = it.cardEntity
                val loadResult = it.loadResult
                loadResult?.let { result ->
                    debugHag(
                        "PreloadCallback.invoke1 ret= $ret, " +
                                "sceneId=${cardEntity.cardInfo.cardScene}, " +
                                "sceneName=${cardEntity.cardInfo.cardTag}, " +
                                "cardId= ${permanent.cardId()} " +
                                "serviceName=${permanent.serviceName()}"
                    )
                    if (ret) {
                        result(cardEntity)
                    } else {
                        result(null)
                    }
                } ?: debugHag(
                    "PreloadCallback.invoke2 cardId=${permanent.cardId()} " +
                            "serviceName=${permanent.serviceName()}"
                )

            } ?: debugHag(
                "PreloadCallback.invoke3 cardId=${permanent.cardId()} " +
                        "serviceName=${permanent.serviceName()}"
            )
        }
    }

    /**
     * Pairs the card entity with the optional callback that receives it, or null, once binding
     * finishes.
     */
    private data class PreloadResultData(
        val cardEntity: CardPresenter,
        val loadResult: ((CardPresenter?) -> Unit)?,
    )

    /**
     * 卡片预加载时，View 取出和放入的最大缓存数量
     */
    private class CardLruMap :
        LinkedHashMap<String, CardObject>(64, 0.75f, true) {

        /**
         * Access order means every get or put moves an entry to the end, so the eldest is the
         * least recently used. A put that brings the size to 41 evicts it, keeping 40. Capacity 64
         * at load factor 0.75 allows 48 entries before resizing, above this cap.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CardObject>?): Boolean {
            val tooManyCachedItems = size > 40
            if (tooManyCachedItems) {
                debugData("remove eldest entry: ${eldest?.key}")
            }
            return tooManyCachedItems
        }

    }

    /**
     * Hash codes are not guaranteed unique, so two views could share a key.
     */
    private fun View.viewKey(): String {
        return this.hashCode().toString()
    }

    /**
     * The JVM creates the instance when this holder class is first initialized.
     */
    private object SingletonHolder {
        val instance = PreloadCache()
    }
}
