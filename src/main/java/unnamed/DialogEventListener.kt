package unnamed

import android.view.ViewGroup

/**
 * What the magic library's pages ask of its dialog manager, by popup type (1 is the first-use
 * guide): load, show, bring to front and check the dialogs, under the app's popup policy.
 */
interface DialogEventListener {
    fun onPopupDismissed(popupType: Int)

    fun isDialogShowing(popupType: Int): Boolean

    fun isDialogActive(popupType: Int): Boolean

    fun loadGuideDialog(popupType: Int, callback: (Boolean) -> Unit)

    fun moveDialogToFront(popupType: Int)

    fun showDialog(source: Int, popupType: Int, root: ViewGroup)

    fun checkPopupPolicy(source: Int, popupType: Int): Boolean
}
