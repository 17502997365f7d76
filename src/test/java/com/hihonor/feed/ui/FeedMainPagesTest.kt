package com.hihonor.feed.ui

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.hihonor.feed.R
import com.hihonor.feed.ui.dailynews.DailyNewsReportsActivity
import com.hihonor.feed.ui.page.FeedPageActivity
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The feed's pages opened from a fresh start: the main page and the daily news page bind their
 * layouts (the feed's binding mapper), the daily news page shows its own no-network state with
 * the network down, and the older feed page hands over to the main page.
 */
@RunWith(RobolectricTestRunner::class)
class FeedMainPagesTest {
    @Test
    fun feedMainPageShowsItsPager() {
        val controller = Robolectric.buildActivity(FeedMainActivity::class.java).setup()
        assertTrue(controller.get().findViewById<android.view.View>(R.id.page_container) is FeedMainPager)
        // Closed, as the user leaves it: the page's load, still under way, then reaches no window
        // (left open, its late notice state ran in the next test's start, before its application).
        controller.pause().stop().destroy()
    }

    @Test
    fun dailyNewsPageShowsItsNoNetworkState() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // The feed's reading of the network, kept by an earlier test of this sandbox, is let go:
        // the page reads the network afresh, as in a new process (and so does the next test).
        NetworkStateManager.writeAvailability(null)
        val controller = Robolectric.buildActivity(DailyNewsReportsActivity::class.java).setup()
        val activity = controller.get()
        var shown = ""
        for (attempt in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = StartExample.texts(activity.window.decorView).trim()
            if (shown != activity.getString(R.string.notice_view_loading)) break
            Thread.sleep(50)
        }
        controller.pause().stop().destroy()
        NetworkStateManager.writeAvailability(null)
        val offline = listOf(R.string.notice_view_network_disconnected, R.string.notice_view_wifi_error_btn_setting)
        assertEquals(offline.map { activity.getString(it) }, shown.lines().map { it.trim() })
    }

    @Test
    fun feedPageHandsOverToTheMainPage() {
        val activity = Robolectric.buildActivity(FeedPageActivity::class.java).setup().get()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FeedMainActivity::class.java.name, started.component?.className)
        assertTrue(activity.isFinishing)
    }
}
