package com.hihonor.intelligent.feature.privacyprotocol

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PermissionShowActivity
import com.hihonor.servicecore.utils.config.init
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.AppContext

/** The preset-permissions page that the privacy jump opens for "PermissionActivity", as the manifest declares it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class PermissionShowActivityTest {

    @Test
    fun listsTheFourPermissionsUnderTheirTitleAndClosesOnConfirm() {
        // What the application does at its start.
        init(RuntimeEnvironment.getApplication())
        AppContext.globalContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(PermissionShowActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val list = dialog.findViewById<RecyclerView>(
            com.hihonor.hiboard.feature_privacy_protocol.R.id.recyclerView
        )
        // The title row, then storage, app list, Bluetooth and notifications.
        assertEquals(5, list.adapter!!.itemCount)
        assertFalse(activity.isFinishing)

        val confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(activity.getString(R.string.preset_permissions_confirm_button), confirm.text.toString())
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }
}
