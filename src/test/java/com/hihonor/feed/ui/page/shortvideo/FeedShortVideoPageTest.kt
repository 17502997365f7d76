package com.hihonor.feed.ui.page.shortvideo

import android.app.Activity
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FeedVideoDetailListData
import unnamed.LocalBoardServer
import unnamed.ShortVideoFragment
import unnamed.TopTab

/**
 * The feed's short-video page asks the feed's list service (the board's server, here the local
 * one) for its channel's page on its first showing, as a video channel (type 3: videos only), and
 * lists the videos that come back; a little video of the answer is not its kind and is left out.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class FeedShortVideoPageTest {
    @Test
    fun firstShowingListsTheVideosOfItsChannel() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        LocalBoardServer.answer(
            "/info-stream/v1/list",
            """{"code":"1","data":{"infos":[""" +
                """{"infoClass":"102","body":{"title":"Harbour at dawn","cpId":"cp1"}},""" +
                """{"infoClass":"103","body":{"title":"Cat jumps","cpId":"cp1"}},""" +
                """{"infoClass":"102","body":{"title":"Old town tram","cpId":"cp1"}}]}}"""
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = FeedShortVideoPage(activity)
        activity.setContentView(page)
        page.topTab = TopTab(topTabPos = 1, topTabName = "Videos", topTabId = "shorts-7", topTabType = 3)

        page.resumeLifecycle()

        // The feed process is shared with the other feed tests: a list request that one of them left is skipped.
        val request = generateSequence { LocalBoardServer.awaitRequest("/info-stream/v1/list") }.firstOrNull { it.contains("shorts-7") }
        assertNotNull(request)
        assertTrue(request, request!!.contains("shorts-7") && request.contains("\"infoClasses\":[102]"))
        val adapter = (page.pageManager as ShortVideoFragment).getAdapter()
        for (i in 0 until 250) {
            if (adapter.currentList.isNotEmpty()) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(
            listOf("Harbour at dawn", "Old town tram"),
            adapter.currentList.map { (it as FeedVideoDetailListData).title }
        )
    }
}
