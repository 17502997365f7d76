/*
 * Caches the views built for cards so that one card and size key reuse a single View. Lookups go
 * first by cardId and then by size key. loadView returns a cached view or builds one through
 * CardFactoryRegistry. loadViewOrFallback always rebuilds from the card's RemoteViews map and
 * overwrites the cache, and it falls back to loadView when that rebuild yields nothing. Access to
 * the map is synchronized on the instance.
 */
package unnamed

import android.view.View
import com.hihonor.servicecore.utils.Logger

/**
 * 将RemoteViews转换后的View进行缓存，保证不会生成多个实例
 */
@Suppress("kotlin:S6509")
class RemoteViewCaches : ViewLoader {

    /**
     * Outer key is cardId, and each inner map goes from the size key to the View.
     */
    private val viewCache = HashMap<String, HashMap<String, View>>()

    @Synchronized
    fun clearAll() {
        Logger.i(TAG, "HIBOARD_SCENE_DATA clearAll remote cache")
        viewCache.clear()
    }

    /**
     * Removes every size cached for each listed id. Ids that are not cached are ignored.
     */
    @Synchronized
    override fun preloadPackages(idList: List<String>) {
        Logger.d(
            TAG,
            "HIBOARD_SCENE_DATA remove ${idList.size} from RemoteViewCaches, idList=$idList"
        )
        for (id in idList) {
            viewCache.remove(id)
        }
    }

    override suspend fun loadView(item: RelatableItem, key: String): View? {
        // Cards that have gallery info but belong to a business other than "Gallery" are
        // registered with GalleryCardHelper under this key before the view is looked up.
        if (item.galleryInfo != null && item.business != "Gallery") {
            GalleryCardHelper.setOtherUriCard(key, item)
        }
        val id: String = item.cardId
        // The lock covers only this lookup. Building the view happens outside it, and the result
        // is stored through putView under its own lock.
        var mView: View? = synchronized(this) { viewCache[id]?.get(key) }
        if (mView != null) {
            // 缓存中能够找到
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA getView from RemoteViewCaches, reuse, cardId=${item.getLogCardId()}, viewSize=$key, view=$mView"
            )
            return mView
        }
        Logger.i(
            TAG,
            "HIBOARD_SCENE_DATA getView from RemoteViewCaches, newly generated, cardId=${item.getLogCardId()}, viewSize=$key"
        )
        // A null result or a null view returns null and caches nothing, so the next call tries to
        // build the view again.
        val cardResult = CardFactoryRegistry.getCardData(item, key)
        val view = cardResult?.view
        // 新生成的View加入缓存
        if (view != null) {
            mView = view
            putView(id, key, view)
        }
        return mView
    }

    @Synchronized
    private fun putView(id: String, key: String, view: View) {
        // The inner map is created on the first size stored for a card. Later sizes are added to
        // it, and an existing key is replaced.
        val packageMap = viewCache[id]
        if (packageMap == null) {
            val map = HashMap<String, View>()
            map[key] = view
            viewCache[id] = map
        } else {
            packageMap[key] = view
        }
    }

    override suspend fun loadViewOrFallback(item: RelatableItem, key: String): View? {
        if (item.galleryInfo != null && item.business != "Gallery") {
            GalleryCardHelper.setOtherUriCard(key, item)
        }
        val id: String = item.cardId
        // The view is built fresh from the RemoteViews stored under this key, and any cached view
        // for the same id and key is replaced.
        val view = DataTools.remoteViewToView(
            AppContext.getApplication(), item.getRemoteViewMap()?.get(key), item
        )
        if (view != null) {
            putView(id, key, view)
            Logger.d(
                TAG,
                "HIBOARD_SCENE_DATA getNewView from RemoteViewCaches, cardId= ${id}, viewSize= $key, view=$view"
            )
            return view
        }
        Logger.d(
            TAG,
            "HIBOARD_SCENE_DATA getNewView from RemoteViewCaches fail, getView, cardId=${id}"
        )
        // On this path loadView repeats the gallery check and may return a previously cached view.
        return loadView(item, key)
    }

    @Synchronized
    override fun isViewReady(item: RelatableItem?, cardViewSize: String): Boolean {
        if (item != null) {
            val id: String = item.cardId
            val viewByPkgMap = viewCache[id]
            if (viewByPkgMap != null) {
                return viewByPkgMap[cardViewSize] != null
            }
        }
        return false
    }

    companion object {
        private const val TAG = "RemoteViewCaches"
    }
}
