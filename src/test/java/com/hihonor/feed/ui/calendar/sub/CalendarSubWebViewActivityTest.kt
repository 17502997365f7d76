package com.hihonor.feed.ui.calendar.sub

import android.content.Intent
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The calendar detail page opens its sub page with the page's address, channel and scene; the sub
 * page loads that address in its calendar web view.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class CalendarSubWebViewActivityTest {
    @Test
    fun theSubPageLoadsTheAddressItIsGiven() {
        val app = RuntimeEnvironment.getApplication()
        // As NestedCalendarDetailActivity.startSubWebView builds it.
        val intent = Intent(app, CalendarSubWebViewActivity::class.java)
            .putExtra("url", "https://calendar.example.org/almanac?date=2026-12-17")
            .putExtra("channel", "honorBoard")
            .putExtra("sceneCode", "calendarAlmanac")

        val controller = Robolectric.buildActivity(CalendarSubWebViewActivity::class.java, intent).setup()
        val activity = controller.get()

        val webView = activity.webView
        assertEquals(CalendarSubWebView::class.java, webView.javaClass)
        assertEquals(activity.window.decorView, webView.rootView)
        assertEquals("https://calendar.example.org/almanac?date=2026-12-17", shadowOf(webView).lastLoadedUrl)
        // The page leaves the feed's network state as it closes (its observer outlives the test otherwise).
        controller.destroy()
    }
}
