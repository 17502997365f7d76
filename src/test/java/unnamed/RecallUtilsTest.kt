/*
 * Runs RecallUtils and RecallDialogActivity under Robolectric, first without and then with the
 * service-center package installed. Without it, a recall request is expected to start the dialog
 * activity with the package name in the PKG extra. With it installed, the system recall check
 * turns true and the package no longer counts as a recall app.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.hihonor.servicecore.recall.activity.RecallDialogActivity
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecallUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aMissingServiceCenterIsRecalledThroughTheRecallDialog() {
        assertFalse(RecallUtils().isEnabled())

        RecallUtils().requestRecall(1) { _, _, _ -> }

        var started: Intent? = null
        // requestRecall is not assumed to start the activity before it returns, so the next
        // started activity is polled every 20 ms for up to five seconds rather than read once.
        val deadline = System.currentTimeMillis() + 5000
        while (started == null && System.currentTimeMillis() < deadline) {
            started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: run { Thread.sleep(20); null }
        }
        assertEquals(RecallDialogActivity::class.java.name, started?.component?.className)
        assertEquals("com.hihonor.servicecenter", started?.getStringExtra("PKG"))
    }

    @Test
    fun aRecreatedRecallDialogActivityShowsOneDialog() {
        RecallDialogActivity.startDialog(context, "com.hihonor.servicecenter", "/data/recall.apk", null)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        // recreate() rebuilds the activity after setup, so the single "recall" fragment shows the
        // dialog is not added a second time when the activity is recreated.
        val activity = Robolectric.buildActivity(RecallDialogActivity::class.java, intent).setup().recreate().get()

        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "recall" })
    }

    @Test
    fun anInstalledServiceCenterIsOpenedAndNotRecallable() {
        // Registers the package with Robolectric's package manager shadow, and both checks below
        // depend on that.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.hihonor.servicecenter" })

        assertTrue(RecallUtils().isSystemRecall())
        assertFalse(RecallUtils.isRecallApp(context, "com.hihonor.servicecenter"))
    }
}
