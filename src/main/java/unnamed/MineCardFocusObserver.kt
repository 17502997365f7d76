/*
 * Ends the mine-card focus when a popup appears. While focus is active, the observer watches
 * PopupManager3's popup-size LiveData, and on a later positive size it calls finishFocus and
 * unregisters itself.
 */
package unnamed

import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger

class MineCardFocusObserver : Observer<Int?> {

    companion object {
        private const val TAG = "PopupObserver"
    }

    private val focusManager: MineFocusController by lazy { MineFocusController.instance }

    // The first change delivered right after registering is the current value, not a new popup
    private var skipNextChange = true

    fun observeFocus(start: Boolean) {
        val sizeManager = PopupManager3.instance
        // Removing first keeps repeated start calls from registering twice, since observeForever
        // registrations persist until removed explicitly.
        sizeManager.getPopupSizeLiveData().removeObserver(this)
        if (start) {
            skipNextChange = true
            sizeManager.getPopupSizeLiveData().observeForever(this)
        }
    }

    override fun onChanged(t: Int?) {
        if (skipNextChange) {
            skipNextChange = false
            return
        }
        // If focus already ended elsewhere, only detach.
        if (!focusManager.isFocusing) {
            observeFocus(false)
            return
        }
        // Elvis binds tighter than >, so a null size counts as 0 and only a positive size ends
        // focus.
        if (t ?: 0 > 0) {
            Logger.i(TAG, "MINE_CARD_FOCUS has pop-up window pops up, stopFocus")
            focusManager.finishFocus("window popUp")
            observeFocus(false)
        }
    }
}
