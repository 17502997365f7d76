package com.hihonor.feed.ui.littlevideo.activity

import android.app.Activity
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.InfoStream
import unnamed.LocalBoardServer
import unnamed.VideoListAdapter
import unnamed.VideoNavigator

/**
 * A feed row's "more little videos" opens the little-video list (VideoNavigator.openVideoList, as
 * the row's click handler calls it); the list reads its channel from the launch and, with no videos
 * handed over, asks the feed's list service (the board's server, here the local one) for that
 * channel and shows the answer in its grid.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class LittleVideoListActivityTest {
    @Test
    fun theRowOpensTheListOfItsChannelWhichShowsTheServersVideos() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        LocalBoardServer.answer(
            "/info-stream/v1/list",
            """{"code":"1","data":{"infos":[""" +
                """{"infoClass":"103","body":{"title":"Cat jumps","cpId":"cp1"}},""" +
                """{"infoClass":"103","body":{"title":"Kite festival","cpId":"cp1"}}]}}"""
        )
        val feed = Robolectric.buildActivity(Activity::class.java).setup().get()

        VideoNavigator.openVideoList(feed, "little-9", "draw-9", 5L, 6L, arrayListOf(), "homescreen", channel = "honorBoard")

        val intent = shadowOf(feed).nextStartedActivity
        assertEquals(LittleVideoListActivity::class.java.name, intent.component?.className)
        val list = Robolectric.buildActivity(LittleVideoListActivity::class.java, intent).setup().get()
        assertEquals("little-9", list.categoryId)
        // The feed process is shared with the other feed tests: a list request that one of them left is skipped.
        val request = generateSequence { LocalBoardServer.awaitRequest("/info-stream/v1/list") }.firstOrNull { it.contains("little-9") }
        assertNotNull(request)
        assertEquals(true, request!!.contains("little-9"))
        val adapter = list.fragment.mBinding.recyclerView.adapter as VideoListAdapter
        for (i in 0 until 250) {
            if (adapter.currentList.isNotEmpty()) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("Cat jumps", "Kite festival"), adapter.currentList.map { (it as InfoStream).bodyJson?.title })
    }
}
