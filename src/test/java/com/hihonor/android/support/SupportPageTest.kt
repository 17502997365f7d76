/*
 * Launches the support SDK from a plain host activity, captures the intent that it starts, and
 * builds that activity from the intent. It then checks the page's title and that
 * setChildVisibility hides and shows the default_activity content view.
 */
package com.hihonor.android.support

import android.app.Activity
import android.view.View
import com.hihonor.android.support.ui.DefaultActivity
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The help entry opens the support SDK's first-level page, which shows its title and hides or
 * shows its content as a whole.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class SupportPageTest {
    @Test
    fun helpOpensTheSupportPage() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SupportSDK.launchSdk(host, false)
        // nextStartedActivity returns the intent the SDK started from the host, so the page below
        // is built with the SDK's own extras.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(DefaultActivity::class.java.name, started.component?.className)

        val page = Robolectric.buildActivity(DefaultActivity::class.java, started).setup().get()
        assertEquals("Help", page.title)
        val content = page.findViewById<View>(com.hihonor.android.support.R.id.default_activity)!!
        // Hiding and then showing checks both directions against the same content view.
        page.setChildVisibility(View.GONE)
        assertEquals(View.GONE, content.visibility)
        page.setChildVisibility(View.VISIBLE)
        assertEquals(View.VISIBLE, content.visibility)
    }
}
