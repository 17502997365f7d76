/*
 * Checks that the skits page shows a short-play channel filled from a content server on this
 * machine. A JDK HttpServer on a free port records each request and answers with one play the
 * first time and none afterwards. Its address is stored under key_server_api before the page is
 * built. After resumeLifecycle the test polls the channel adapter's recommend list and checks the
 * single play and the tab id handed to the page manager. The server is stopped in finally.
 */
package com.hihonor.feed.ui.page.skits

import android.app.Activity
import android.os.Looper
import com.hihonor.shortplay.adapter.ShortPlayChannelAdapter
import com.hihonor.shortplay.view.ShortPlayChannelView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PreferenceUtil
import unnamed.TopTab

/**
 * The feed's skits page shows the short-play channel for its tab on its first showing: the channel
 * asks the content server (one on this machine, as the SDK's server setting names it) for plays.
 */
@RunWith(RobolectricTestRunner::class)
class FeedSkitsPageTest {
    @Test
    fun firstShowingOpensTheShortPlayChannelOfItsTab() {
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        val channels = mutableListOf<String>()
        server.createContext("/shortplay/recommend") { exchange ->
            channels.add(exchange.requestURI.toString())
            // The URI is added before this check, so a size of 1 is the first request. Any later
            // request (size 2 or more) gets an empty data array, which keeps single() below true
            // if the channel fetches again.
            val plays = if (channels.size > 1) "" else "{\"shortPlayId\":7,\"shortPlayName\":\"Night Train\",\"status\":1,\"episodeCount\":30}"
            val body = "{\"resultCode\":0,\"data\":[$plays]}".toByteArray()
            // The declared length equals the byte count, and use closes the body, which completes
            // the exchange.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            // Written before the page exists, so the channel reads the local address when it first
            // fetches.
            PreferenceUtil.putString(app, "key_server_api", "http://localhost:${server.address.port}")
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val page = FeedSkitsPage(activity)
            activity.setContentView(page)
            page.topTab = TopTab(topTabPos = 2, topTabName = "skits", topTabId = "1")

            page.resumeLifecycle()
            // The cast fails if the page's first child is not the short-play channel view.
            val channel = page.getChildAt(0) as ShortPlayChannelView
            val adapter = channel.recyclerView.adapter as ShortPlayChannelAdapter
            for (i in 0 until 250) {
                if (adapter.recommendList.isNotEmpty()) break
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals("Night Train", adapter.recommendList.single().shortPlayName)
            // The tab id set on the page reaches its page manager unchanged.
            assertEquals("1", page.pageManager.getTopTab()?.topTabId)
        } finally {
            // Stops the server at once, without waiting for open exchanges.
            server.stop(0)
        }
    }
}
