/*
 * Starts the child-dialog screen in the express process with tag 1, takes the dialog it shows, and
 * presses its positive button to check that the screen finishes.
 */
package com.hihonor.express

import android.content.DialogInterface
import android.content.Intent
import android.app.AlertDialog
import com.hihonor.express.presentation.ui.activity.ChildDialogActivity
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:express")
class ChildDialogActivityTest {
    @Test
    fun childAccountDialogShowsAndItsButtonClosesTheScreen() {
        // The child-mode dispatch rule starts the screen with tag 1.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChildDialogActivity::class.java)
            .putExtra("dialogIntentTag", 1)
        // setup() runs create, start and resume, so the dialog is already shown when the latest
        // dialog is read.
        val activity = Robolectric.buildActivity(ChildDialogActivity::class.java, intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The click's effect may be posted to the main looper, so the looper is idled before
        // isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
