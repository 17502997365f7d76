package com.hihonor.feed.ui.calendar.sub

import android.content.Intent
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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

    @Test
    fun theDatePickerThePageOpensClosesWithThePage() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, CalendarSubWebViewActivity::class.java)
            .putExtra("url", "https://calendar.example.org/almanac?date=2026-12-17")
        val controller = Robolectric.buildActivity(CalendarSubWebViewActivity::class.java, intent).setup()

        // The page asks for the date picker through its script bridge (showDialog type 0).
        (controller.get().webView as CalendarSubWebView).showDialog(0, """{"time":1700000000000}""")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        controller.destroy()
        assertFalse(dialog.isShowing)
    }
}
