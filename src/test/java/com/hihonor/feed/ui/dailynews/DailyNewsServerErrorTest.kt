package com.hihonor.feed.ui.dailynews

import android.os.Looper
import com.hihonor.feed.R
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalBoardServer

/**
 * The daily news page with the network up and the feed's server answering its detail request with
 * an error: the page says that the connection failed (its retryable state), not that the network is
 * down.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class DailyNewsServerErrorTest {
    @Test
    fun aServerErrorIsToldAsTheServers() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        LocalBoardServer.answer("/info-stream/v1/detail", """{"code":"500","message":"busy"}""")
        val controller = Robolectric.buildActivity(DailyNewsReportsActivity::class.java).setup()
        val activity = controller.get()
        val serverError = activity.getString(R.string.common_server_screen_disconnected)
        var shown = ""
        for (attempt in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = StartExample.texts(activity.window.decorView).trim()
            if (shown == serverError) break
            Thread.sleep(50)
        }
        controller.pause().stop().destroy()
        assertEquals(serverError, shown)
        assertNotEquals(activity.getString(R.string.notice_view_network_disconnected), shown)
    }
}
