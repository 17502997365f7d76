/*
 * Starts `LauncherActivity` and waits for it to finish. When the package manager resolves a VIEW
 * intent for the link in the launcher package, the activity must start exactly that intent. When
 * nothing resolves it, the activity must start nothing and only finish.
 */
package com.hihonor.intelligent.launcher

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import com.hihonor.intelligent.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's launcher icon: it asks the launcher to open the board when the launcher can, then closes. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    /**
     * The link is compared as a `Uri` with the started intent's data.
     */
    private val link = "launcher://com.hihonor.android.launcher/jumpHiboard?action=-777"
    private val launcher = "com.hihonor.android.launcher"

    private fun launchAndWait(): LauncherActivity {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The link is checked off the main thread; wait for the activity to finish.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) break
            Thread.sleep(10)
        }
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun opensTheBoardInTheLauncherThatTakesTheLink() {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(launcher)
        val info = ResolveInfo().apply {
            // The resolve entry has to match both the link and the launcher package for the first
            // test's intent to count as handled.
            activityInfo = ActivityInfo().apply { packageName = launcher; name = "$launcher.Board" }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(view, info)

        val started = shadowOf(launchAndWait()).nextStartedActivity
        assertEquals(Uri.parse(link), started.data)
        assertEquals(launcher, started.`package`)
    }

    @Test
    fun onlyClosesWhenNoLauncherTakesTheLink() {
        // With no resolve entry registered, no activity is started at all.
        assertNull(shadowOf(launchAndWait()).nextStartedActivity)
    }
}
