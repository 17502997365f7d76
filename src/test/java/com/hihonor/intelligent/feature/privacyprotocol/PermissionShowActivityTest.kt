/*
 * Builds the preset-permissions activity, idles the looper, and takes the latest AlertDialog,
 * whose RecyclerView must hold five rows. The activity must stay open while the dialog shows.
 * Clicking the positive button, labelled with the confirm string, must dismiss the dialog and
 * finish the activity.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PermissionShowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The preset-permissions page that the privacy jump opens for "PermissionActivity", as the manifest declares it. */
@RunWith(RobolectricTestRunner::class)
class PermissionShowActivityTest {

    @Test
    fun listsTheFourPermissionsUnderTheirTitleAndClosesOnConfirm() {
        val activity = Robolectric.buildActivity(PermissionShowActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The cast to AlertDialog gives access to getButton; it throws if the latest dialog is of
        // another type.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The list id comes from the feature module's R, while the confirm label below comes from
        // the imported app R.
        val list = dialog.findViewById<RecyclerView>(
            com.hihonor.hiboard.feature_privacy_protocol.R.id.recyclerView
        )
        // The title row, then storage, app list, Bluetooth and notifications.
        assertEquals(5, list.adapter!!.itemCount)
        // Showing the dialog alone must not finish the activity; only the confirm path does that.
        assertFalse(activity.isFinishing)

        val confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(activity.getString(R.string.preset_permissions_confirm_button), confirm.text.toString())
        confirm.performClick()
        // The idle lets the click's queued work run before the dismissal and the finish are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }
}
