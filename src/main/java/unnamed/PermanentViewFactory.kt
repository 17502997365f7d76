/*
 * Turns PermanentFactory's callback-based view binding for the "SCENE" scene into a suspend call
 * that returns a view or null. awaitView parks the coroutine's continuation in a shared map keyed
 * by cardKey, and then asks the factory to bind. The ViewPreloader is itself the callback. The
 * first result resumes the waiting coroutine, with the view or with an exception for a null view.
 * A later result for the same card is compared with the validity recorded the first time. If the
 * result has changed between null and non-null, the card's factory data and cache are dropped and
 * the scene data is re-checked on the main thread.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class PermanentViewFactory(preloadCaches: PreloadCaches) {

    /**
     * The pending map is preloadCaches.caches itself, not a copy made here.
     */
    private val preloader = ViewPreloader(preloadCaches.caches)

    /**
     * 预加载卡片视图
     */
    suspend fun preloadView(
        sceneType: String,
        permanent: IPermanent,
        viewType: String,
        sceneCardInfo: SceneCardInfo? = null,
        cache: PermanentCardCache,
        putCache: Boolean = true,
    ): View? = withContext(DispatcherHolder.delayDispatcher) {
        // Any Exception from awaitView ends as a null return. This includes the
        // IllegalStateException raised for a null view, and also CancellationException, since it
        // is an Exception.
        try {
            val view = awaitView(permanent, cache)
            // The two scene flags are cleared only when a view arrived.
            if (view != null) {
                sceneCardInfo?.getAndSetNeedLoadUrl(false)
                sceneCardInfo?.getAndSetWidgetRecreateFlag(false)
                Logger.i(
                    TAG,
                    LOG_TAG + "preload view success: $view"
                )
                // If putCache is false, the caller gets the view but nothing is stored.
                if (putCache) {
                    cache.putView(sceneType, view, viewType, permanent)
                }
            }
            return@withContext view
        } catch (e: Exception) {
            Logger.e(
                TAG,
                LOG_TAG + "preload exception: $e"
            )
        }
        return@withContext null
    }

    /**
     * 刷新已有view数据
     */
    fun reloadCard(
        permanent: IPermanent,
    ) {
        Logger.i(TAG, LOG_TAG + "reloadCard permanent $permanent")
        // The factory is only told that the card changed; the cache is not touched.
        PermanentFactory.onCardUpdated("SCENE", permanent)
    }

    private suspend fun awaitView(
        permanent: IPermanent,
        cache: PermanentCardCache,
    ): View? = suspendCancellableCoroutine { cont ->
        Logger.i(
            TAG,
            LOG_TAG + "preload View " + permanent
        )
        // Registration has to happen before bindView. A callback that arrives during bindView
        // would otherwise find no entry and be ignored.
        val callback = preloader.registerContinuation(permanent, cont, cache)
        PermanentFactory.bindView("SCENE", permanent, callback)
    }

    companion object {
        private const val TAG = "PermanentView"
        private const val LOG_TAG = "HIBOARD_SCENE_DATA "
    }

    private class ViewPreloader(
        private val pendingViews: ConcurrentHashMap<String, CancellableContinuation<View?>>
    ) : (IPermanent, String, View?) -> Unit {
        // 标识view加载结果状态，加载成功为true，失败为false
        private val validityFlags: HashMap<String, Boolean> = hashMapOf()
        /**
         * There is one cache field for all cards, and each registration overwrites it. A later
         * refresh therefore uses the last registered cache.
         */
        private var cache: PermanentCardCache? = null

        fun registerContinuation(
            permanent: IPermanent,
            continuation: CancellableContinuation<View?>,
            cache: PermanentCardCache
        ): (CardInfo4, String, View?) -> Unit {
            // put returns the continuation already waiting for the same cardKey. Cancelling it
            // ends that older preload, so only the newest waiter gets the result.
            pendingViews.put(permanent.cardKey, continuation)?.cancel()
            this.cache = cache
            // The cast is unchecked under erasure; whatever the factory passes in first reaches
            // invoke as an IPermanent.
            return this as (CardInfo4, String, View?) -> Unit
        }

        override fun invoke(
            permanent: IPermanent,
            sceneType: String,
            view: View?
        ) {
            // 预加载view的回调
            onPreloadComplete(permanent, view)
        }

        /**
         * 预加载view结果回来后，若已不在等待加载，且本次结果与上一次的有效性不同，则刷新卡片
         */
        private fun onPreloadComplete(
            permanent: IPermanent,
            view: View?
        ) {
            val callbackId = permanent.cardKey
            DebugLogger.logDebug(
                "%s preload cardId=%s view=%s",
                "HIBOARD_SCENE_DATA",
                permanent.cardId(),
                view
            )
            // This class never removes entries once resumed, which is how later callbacks for the
            // same card reach the comparison branch.
            val cont = pendingViews[callbackId] ?: return

            if (cont.isCancelled) {
                return
            }

            // A continuation is active only until its first resume, so only the first callback
            // records a flag and resumes.
            if (cont.isActive) {
                validityFlags[callbackId] = view != null
                if (view != null) {
                    cont.resumeSafely(view)
                } else {
                    cont.resumeWithException(IllegalStateException("preload view is null"))
                }
            } else {
                // The flag is never updated here, so each later result is compared with the first
                // one. If the first result was null, the flag is false, and a later view makes
                // isFromNullToValid true and triggers a refresh. With no flag at all, both values
                // are false.
                val isFromValidToNull = validityFlags[callbackId] == true && view == null
                val isFromNullToValid = validityFlags[callbackId] == false && view != null
                DebugLogger.logDebug(
                    "%s preload cardId=%s view=%s isFromValidToNull=%s, isFromNullToValid=%s",
                    "HIBOARD_SCENE_DATA",
                    permanent.cardId(),
                    view,
                    isFromValidToNull,
                    isFromNullToValid
                )
                if (isFromValidToNull || isFromNullToValid) {
                    DebugLogger.logDebug("%s preload cardId=%s need refresh", "HIBOARD_SCENE_DATA", permanent.cardId())
                    // The refresh and the sync are posted to the main thread.
                    MainThreadUtils.runOnMain {
                        refreshCard(cache, permanent)
                        // 异步加载加载结果回来后，加载结果不同，刷新列表
                        SceneViewModel.instance.checkSyncData()
                    }
                }
            }
        }

        /**
         * 页面预加载结束，立即去更新
         */
        private fun refreshCard(cache: PermanentCardCache?, permanent: IPermanent) {
            // The factory data and the cached entry are both dropped so the card is built again. A
            // null cache skips only the deletion.
            PermanentFactory.releaseData("SCENE", permanent)
            cache?.deleteCache(permanent)
        }
    }
}
