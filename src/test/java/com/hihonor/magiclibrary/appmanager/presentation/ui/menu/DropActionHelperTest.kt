/*
 * Shows the drop-screen confirmation dialog on a started activity, ticks its don't-ask-again box
 * and presses the positive button. It then checks two things: the callback receives true, and the
 * dialog is afterwards reported as disabled for that context.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.widget.CheckBox
import com.hihonor.magiclibrary.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class DropActionHelperTest {

    @Test
    fun confirmingWithDontAskAgainTickedStopsTheDropScreenDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As DropActionCommand asks before it shows the dialog.
        assertTrue(DropActionHelper.isDropScreenDialogEnabled(activity))
        var confirmed: Boolean? = null
        DropActionHelper.showDropScreenDialog(activity, "Mail", object : DropActionHelper.ResultCallback {
            override fun onResult(result: Boolean) {
                confirmed = result
            }
        })
        // The dialog is taken as the latest AlertDialog Robolectric recorded, so no other dialog
        // may be shown in between.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<CheckBox>(R.id.selection_btn).isChecked = true
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs anything the click posted, so the callback result and the
        // saved choice are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, confirmed)
        assertFalse(DropActionHelper.isDropScreenDialogEnabled(activity))
    }
}
