/*
 * Singleton floor delegate that routes mine-page content cards through
 * MineDependencies.contentCardManager. bindView stores the floor's callback per moduleCode and
 * asks the manager to show the card. The manager answers through cardListener, which finds that
 * callback and reports "404" with no view or "200" with the card's view. Callbacks are held
 * weakly, so a caller that lets its lambda go stops receiving results.
 */
package unnamed

import android.content.res.Configuration
import android.view.View
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import java.lang.ref.WeakReference

object ContentCardFloorHandler : FloorViewDelegate {

    /**
     * One weakly held callback per moduleCode; a later bind with the same code replaces the
     * earlier one.
     */
    private var callbacks : MutableMap<String, WeakReference<((CardInfo4, String, View?) -> Unit)>> =
        HashMap()

    var cardListener: (MineContentCardInfo) -> Unit = {
        val registerCallback = callbacks[it.moduleCode] ?.get()
        if (it.cardView == null) {
            registerCallback?.invoke(it, "404", null)
        } else {
            registerCallback?.invoke(it, "200", it.cardView)
        }
    }

    init {
        // Installed once, when the object is first accessed.
        MineDependencies.contentCardManager.setCallback(cardListener)
    }

    override fun destroyView(floorType: String?, info: CardInfo4?) {
        if (info !is MineContentCardInfo) return
        MineDependencies.contentCardManager.removeCardItem(info)
    }

    override fun bindView(
        floorType: String,
        item: CardInfo4,
        callBack: (CardInfo4, String, View?) -> Unit
    ) {
        if (item !is MineContentCardInfo) return
        registerCallback(item.moduleCode, callBack)
        MineDependencies.contentCardManager.showCard(item)
    }

    private fun registerCallback(
        moduleCode: String,
        wk: (CardInfo4, String, View?) -> Unit
    ) {
        val registerCallback = callbacks[moduleCode]
        // Re-wraps only when the stored lambda differs or has already been collected.
        if (registerCallback?.get() != wk) {
            callbacks[moduleCode] = WeakReference(wk)
        }
    }

    suspend fun refreshCardStatus(
        floorType: String,
        registerCallback: (Boolean) -> Unit,
    ) {
        MineDependencies.contentCardManager.loadCard(registerCallback)
    }

    override fun shouldHandle(floorType: String, item: CardInfo4): Boolean {
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MineDependencies.contentCardManager.reCreateCard()
    }
}
