/*
 * Turns on the child-mode and parental-restrict secure settings and installs a package labelled
 * "Family Care". It then opens the board and waits for the board to start `ChildDialogActivity`.
 * The test builds that activity from the captured intent and checks that its alert dialog shows
 * the label and the expected positive-button text. It also checks that the board stays slid in
 * while the dialog is up, and that clicking the positive button dismisses the dialog. Everything
 * is set up before the service is built, so the board's open sees parental control already on.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.app.AlertDialog
import android.app.Service
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Binder
import android.provider.Settings
import android.view.WindowManager
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.app.activity.ChildDialogActivity
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.ClosePolicy

/**
 * With parental control on, opening the board shows the parental-control dialog, which names the
 * parental-control app and which its button closes.
 */
@RunWith(StartExample.Runner::class)
@Config(instrumentedPackages = ["com.hihonor.intelligent.feature.workspace.presentation.ParentControlDialogTest"])
class ParentControlDialogTest {
    /** The overlay's stub holds its service weakly; kept here so that a collection can't end it mid-test. */
    private var service: Service? = null

    @Test
    fun theBoardsOpenShowsTheDialogAndItsButtonClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        ClosePolicy.setProtocolAgreed(app, true)
        // Both secure settings are set to 1 before the board opens.
        Settings.Secure.putInt(app.contentResolver, "childmode_status", 1)
        Settings.Secure.putInt(app.contentResolver, "parentcontrol_intelligent_restrict", 1)
        // `nonLocalizedLabel` gives the package a fixed label, "Family Care", which the dialog's
        // message is later checked for.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.hihonor.parentcontrol"
            applicationInfo = ApplicationInfo().apply { packageName = "com.hihonor.parentcontrol"; nonLocalizedLabel = "Family Care" }
        })
        @Suppress("UNCHECKED_CAST")
        val overlayService = Class.forName("com.hihonor.intelligent.remoteservice.LauncherOverlayService") as Class<Service>
        val service = Robolectric.buildService(overlayService).create().get()
        this.service = service
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        // A fresh `Binder` token stands in for the launcher window's token.
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        StartExample.swipeIn(overlay, StringBuilder())
        val board = WorkSpaceManager.getInstance().getWorkSpaceContainer() as HiBoardWorkspace

        // The board's open starts the dialog's page, which the manifest declares.
        var started: Intent? = null
        // The wait is bounded at 40 seconds, so a dialog that is never started fails at
        // `assertNotNull` instead of hanging the test.
        val deadline = System.currentTimeMillis() + 40_000
        while (started == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            // `generateSequence` drains the started activities until it meets null. `firstOrNull`
            // stops at the first match, and any other activities before it are consumed and
            // dropped.
            started = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == ChildDialogActivity::class.java.name }
            // The sleep lets background threads make progress before the main looper is idled
            // again.
            Thread.sleep(50)
        }
        assertNotNull(started)
        // A non-null resolve shows the started activity is declared in the manifest.
        assertNotNull(app.packageManager.resolveActivity(started!!, 0))
        // `setup()` runs create, start and resume, which is where the activity shows the dialog.
        Robolectric.buildActivity(ChildDialogActivity::class.java, started).setup()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(shadowOf(dialog).message.contains("Family Care"))
        assertEquals(app.getString(com.hihonor.hiboard.R.string.child_dialog_positive_button_content),
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        // Showing the dialog must not close the board.
        assertTrue(board.isSlideIn())

        // The positive button is the one that dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }
}
