/*
 * With share_url, ShareActivity starts a chooser wrapping an ACTION_SEND text/plain intent that
 * carries the address, then finishes. Without the extra it starts nothing and still finishes.
 */
package com.hihonor.feed.ui.share

import android.content.Intent
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class ShareActivityTest {

    @Test
    fun sharesTheUrlAsTextThroughAChooserAndCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java)
            .putExtra("share_url", "https://example.org/news/1")
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The getParcelableExtra overload without a class argument is deprecated from API 33,
        // hence the suppression.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("text/plain", shared.type)
        assertEquals("https://example.org/news/1", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startsNoShareWithoutAUrl() {
        // Built without an intent, so the activity receives no share_url extra.
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()

        // Null means no activity was started at all.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
