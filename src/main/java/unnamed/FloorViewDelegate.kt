/*
 * Sets out a per-floor view contract in which every method has an empty or false-returning
 * default, so an implementation overrides only the parts it needs. Callers pass a floor type
 * string and a CardInfo4 item, and the view is reported back through a callback.
 */
package unnamed

import android.content.res.Configuration
import android.view.View

interface FloorViewDelegate {
    fun onConfigurationChanged(newConfig: Configuration) {

    }

    /**
     * Like isCardCacheHit and isItemValid, this returns false unless overridden.
     */
    fun shouldHandle(floorType: String, item: CardInfo4): Boolean {
        return false
    }

    fun destroyView(floorType: String? = null, item: CardInfo4? = null) {

    }

    fun registerCallback(callback: CardHandler) {

    }

    /**
     * By default the view comes from [preLoad], so that a factory that only preloads is reached
     * through the router's bindView too.
     */
    fun bindView(
        floorType: String,
        item: CardInfo4,
        callBack: (CardInfo4, String, View?) -> Unit
    ) {
        // A null code from preLoad becomes an empty string, since bindView's callback takes a
        // non-null String.
        preLoad(floorType, item) { card, code, view -> callBack(card, code.orEmpty(), view) }
    }

    fun preLoad(
        floorType: String,
        item: CardInfo4,
        callBack: (CardInfo4, String?, View?) -> Unit
    ) {

    }

    fun isCardCacheHit(floorType: String, item: CardInfo4): Boolean {
        return false
    }

    fun onDarkModeChanged(newConfig: Configuration) {

    }

    fun onCardUpdated(adapterCardType: String, item: CardInfo4) {

    }

    fun onItemRecycled(item: CardInfo4) {

    }

    fun isItemValid(floorType: String, item: CardInfo4): Boolean {
        return false
    }

    fun releaseData(floorType: String? = null, item: CardInfo4? = null, isForce: Boolean = false) {

    }

}
