/*
 * Supports scrolling to and focusing a mine-page card. It finds a module's view only while it is
 * fully on screen, and reports whether open dialogs or the blur menu allow focusing to go on.
 * reportFocusResult maps result messages to tracking codes: the two success messages are tracked
 * as "9", and known failures as "12" with a detail code from "1" to "8". Messages with no mapping
 * are not tracked.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.minepage.adapter.MineFloorAdapter
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.BottomDialogManager
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.CardBottomDialogManager
import com.hihonor.servicecore.utils.Logger

object FocusHelper2 {
    /**
     * Find card view by module code, return null if not visible.
     */
    fun findViewByModuleCode(rv: RecyclerView, moduleCode: String): View? {
        // Either cast failing, because of an unexpected adapter or layout manager, makes the
        // lookup return null.
        val moduleAdapter = rv.adapter as? MineFloorAdapter
        val layoutManager = rv.layoutManager as? LinearLayoutManager
        if (moduleAdapter != null && layoutManager != null) {
            val start: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
            val end: Int = layoutManager.findLastCompletelyVisibleItemPosition()

            // Only the first item with a matching module code is considered; no match gives -1.
            val index = moduleAdapter.getImmutableItems().indexOfFirst {
                it.moduleCode() == moduleCode
            }
            // A partly visible module counts as not visible. Example: with items 2..5 fully shown,
            // a module at index 6 returns null. The holder can also be missing, for example before
            // layout, which also gives null.
            if (index in start..end) {
                rv.findViewHolderForAdapterPosition(index)?.itemView?.let {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Focus can continue while a mine page popup or the blur menu is shown.
     */
    fun canContinueFocus(): Boolean {
        val isMinePopupShow: Boolean = BottomDialogManager.getInstance().isExistDialog()
        // A missing manager instance is treated as no dialog shown.
        val isMineCardPopupShow = CardBottomDialogManager.getInstance()?.isExistDialog() ?: false
        val isRequestCalendarDialogShow =
            RequestCalendarPermissionDialogManager.getInstance()?.isDialogVisible() ?: false
        // Any one open dialog is enough to return true; the menu is checked only when none is
        // shown.
        if (isMinePopupShow || isMineCardPopupShow || isRequestCalendarDialogShow) {
            Logger.d(
                "MineFocusUtil",
                "MINE_CARD_FOCUS minePopup is shown, bottom=%s, card=%s, calendar=%s",
                isMinePopupShow,
                isMineCardPopupShow,
                isRequestCalendarDialogShow
            )
            return true
        }
        if (MainMenuManager.getInstance().isMenuOpen()) {
            Logger.d(
                "MineFocusUtil",
                "MINE_CARD_FOCUS current bgBlurMenuShown, can continue focus"
            )
            return true
        }
        return false
    }

    /**
     * Report focus result.
     */
    fun reportFocusResult(jumpParams: JumpTrackParams?, focusResult: String) {
        val jumpParam: JumpTrackParams? = jumpParams?.copy()
        // Without tracking parameters nothing is reported.
        if (jumpParam == null) {
            Logger.e(
                "MineFocusUtil",
                "MINE_CARD_FOCUS jumpParam null when reportFocusResult"
            )
            return
        }
        Logger.i(
            "MineFocusUtil",
            "MINE_CARD_FOCUS reportFocusResult, " + focusResult
        )

        // Example: "touch cancel" maps to "6" and is tracked with code "12". "unknown timeout"
        // maps to null, so nothing is tracked.
        if (focusResult == "module focus success" || focusResult == "card focus success") {
            MineTrackHelper.getInstance().trackMinePushFocusResult(
                "9", jumpParam, null
            )
        } else {
            mapFocusResultCode(focusResult)?.let {
                MineTrackHelper.getInstance().trackMinePushFocusResult(
                    "12", jumpParam, it
                )
            }
        }
    }

    /**
     * Map focus result message to result code.
     */
    private fun mapFocusResultCode(msg: String): String? {
        return when (msg) {
            "minePage not exist" -> "1"
            "module not found" -> "2"
            "interrupt scroll" -> "3"
            "card not found" -> "4"
            "card update timeout" -> "5"
            "touch cancel" -> "6"
            "window popUp" -> "7"
            "page onPause" -> "8"
            "unknown timeout" -> null

            else -> null
        }
    }
}
