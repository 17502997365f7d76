/*
 * Handles floor items that are native cards of adapter type "18" in size M or S, building and
 * tearing down their views through AgCardManager. preLoad registers the caller's callback under
 * the floor type before it builds the view, so later teardown and dark-mode refreshes reach the
 * same caller. Results go out as code strings: "200" with a view, "300" with null after teardown,
 * and "404" for items that are not native cards.
 */
package unnamed

import android.content.res.Configuration
import android.view.View

import com.hihonor.intelligent.feature.agcard.presentation.manager.AgCardManager
import com.hihonor.servicecore.utils.Logger

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AgCardViewFactory : FloorViewDelegate {

    /**
     * Maps a location to its callback. The callback is held weakly, so this map does not keep the
     * caller alive; once it is collected, lookups yield null and that report is skipped.
     */
    private val viewCache =
        ConcurrentHashMap<String, WeakReference<Function3<INativeCard, String, View?, Unit>?>>()

    override fun shouldHandle(floorType: String, item: FloorItem): Boolean {
        return item is INativeCard &&
                item.adapterCardType() == "18" &&
                (item.size() == "M" || item.size() == "S")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MainThreadUtils.instance.runOnMain {
            AgCardManager.instance.onDarkModeChanged().forEach {
                val floorLocation = it.key
                val pair = it.value
                // Only the last path segment of the location is used as the key, so "a/b/floor1"
                // looks up "floor1".
                getCardCallback(
                    floorLocation.split(File.separator).lastOrNull()
                )?.invoke(pair.first, "200", pair.second)
            }
        }
    }

    override fun preLoad(
        floorType: String,
        item: FloorItem,
        callBack: Function3<FloorItem, String?, View?, Unit>
    ) {
        if (item !is INativeCard) {
            callBack.invoke(item, "404", null)
            Logger.d(
                TAG,
                "preLoad item is not INativeCard"
            )
            return
        }
        // The callback is looked up again after the view is created rather than called directly. A
        // newer callback registered for the same floor type therefore receives the result, and a
        // cleared reference means no report is made.
        MainScope().launch {
            putCardCallback(floorType, callBack)
            val card = AgCardManager.instance.createAgCardView(floorType, item)
            getCardCallback(floorType)?.invoke(item, "200", card)
        }
    }

    override fun isCardCacheHit(floorType: String, item: FloorItem): Boolean {
        if (item !is INativeCard) {
            Logger.d(TAG, "isCardCacheHit item is not INativeCard")
            return false
        }
        return AgCardManager.instance
            .hasAgCardView(floorType, item)
    }

    override fun releaseData(floorLocation: String?, item: FloorItem?, isGlobalRecycle: Boolean) {
        if (item !is INativeCard) {
            Logger.d(
                TAG,
                "releaseData item is not INativeCard"
            )
            return
        }
        AgCardManager.instance.destroyView(floorLocation, item)
        getCardCallback(floorLocation)?.invoke(item, "300", null)
    }

    override fun destroyView(floorLocation: String?, item: FloorItem?) {
        if (item !is INativeCard) {
            Logger.d(TAG, "destroyView item is not INativeCard")
            return
        }
        AgCardManager.instance
            .destroyView(floorLocation, item)
        getCardCallback(floorLocation)?.invoke(item, "300", null)
    }

    private fun getCardCallback(location: String?): Function3<INativeCard, String, View?, Unit>? {
        return location.takeIf { !it.isNullOrBlank() }?.let {
            viewCache[it]?.get()
        }
    }

    private fun putCardCallback(
        floorLocation: String,
        callBack: Function3<INativeCard, String, View?, Unit>
    ) {
        // Replaces the entry only when a different callback arrives, so a repeat registration
        // keeps its existing reference.
        val get = viewCache[floorLocation]?.get()
        if (callBack != get) {
            viewCache[floorLocation] = WeakReference(callBack)
        }
    }

    companion object {
        private const val TAG = "AgCardViewFactory"
    }
}
