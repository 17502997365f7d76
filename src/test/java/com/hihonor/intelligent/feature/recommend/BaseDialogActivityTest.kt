/*
 * Registers a callback under a Builder and starts the dialog activity with an equal Builder as its
 * intent extra. It then taps the dialog's positive button and checks three things: the callback
 * ran once, the activity is finishing, and the callback registry is empty once the activity is
 * destroyed.
 */
package com.hihonor.intelligent.feature.recommend

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.recommend.presentation.ui.base.BaseDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.BuilderRegistry
import unnamed.DialogCallback

/** The dialog screen shows its Builder's dialog, hands the confirm to the registered callback and ends with the dialog. */
@RunWith(StartExample.Runner::class)
class BaseDialogActivityTest {
    @Test
    fun confirmingReachesTheRegisteredCallbackAndEndsTheScreen() {
        var confirmed = 0
        BuilderRegistry.callbacks[BaseDialogActivity.Builder("Add card", "Add it to the board?", 0, android.R.string.ok, android.R.string.cancel)] =
            object : DialogCallback {
                override fun onSuccess() { confirmed++ }
            }
        val intent = Intent(RuntimeEnvironment.getApplication(), BaseDialogActivity::class.java)
            .putExtra("ParamBuilder", BaseDialogActivity.Builder("Add card", "Add it to the board?", 0, android.R.string.ok, android.R.string.cancel))
        val controller = Robolectric.buildActivity(BaseDialogActivity::class.java, intent).setup()

        // The latest shown dialog is cast to AlertDialog to reach its buttons.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs work posted by the click before the counter and finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, confirmed)
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        // Checked only after destroy(), since emptying the registry is expected on destruction
        // rather than on confirm.
        assertTrue(BuilderRegistry.callbacks.isEmpty())
    }
}
