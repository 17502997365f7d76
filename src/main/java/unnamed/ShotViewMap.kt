/*
 * Process-wide cache of views, keyed first by card id and then by card view size. Every method is
 * synchronized on the single instance, so reads, writes and clearing never interleave.
 */
package unnamed

import android.view.View
import com.hihonor.servicecore.utils.Logger

class ShotViewMap {

    private val shoViews: HashMap<String, HashMap<String, View>> = HashMap()

    @Synchronized
    fun clearAll() {
        // Logs and clears only when something is cached, so repeated calls on an empty cache stay
        // silent.
        if(shoViews.isNotEmpty()) {
            Logger.d("ShotViewMap", "HIBOARD_SCENE_DATA ShotViewMap clearAll")
            shoViews.clear()
        }
    }

    @Synchronized
    fun getShotView(relatableItem: RelatableItem?, @CardViewSize cardViewSize: String): View? {
        // A null item, an unknown card id and an unknown size all yield null.
        if (null == relatableItem) return null
        val cardId = relatableItem.cardId
        return shoViews[cardId]?.get(cardViewSize)
    }

    @Synchronized
    fun putShotView(cardId: String, @CardViewSize cardViewSize: String, view: View) {
        // The inner map for a card id is created on its first put. A later put with the same id
        // and size replaces the earlier view.
        val viewMap = shoViews[cardId]
        if (viewMap != null) {
            viewMap[cardViewSize] = view
        } else {
            val map = HashMap<String, View>()
            map[cardViewSize] = view
            shoViews[cardId] = map
        }
    }

    companion object {
        fun getInstance(): ShotViewMap {
            return InstanceHolder.instance
        }
    }


    private object InstanceHolder {
        val instance = ShotViewMap()
    }
}
