package com.hihonor.feed.ui.littlevideo.activity

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.hihonor.feed.R
import com.hihonor.feed.ui.FeedMainActivity
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.widget.DZStickyNavLayouts
import com.hihonor.hiboard.start.StartExample
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.InfoStream
import unnamed.LocalBoardServer
import unnamed.PageBaseManager
import unnamed.VideoListAdapter
import unnamed.VideoNavigator

/**
 * A feed row's "more little videos" opens the little-video list (VideoNavigator.openVideoList, as
 * the row's click handler calls it); the list reads its channel from the launch and, with no videos
 * handed over, asks the feed's list service (the board's server, here the local one) for that
 * channel and shows the answer in its grid; with the row's videos handed over (in shared memory,
 * as the feed's row pulled past its end hands them), it lists those.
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

    @Test
    fun theFeedsRowPulledPastItsEndListsItsClips() {
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())
        val clips = listOf("Cat jumps", "Kite festival", "Night market")
        // The feed's selected page shows its channel's rows only with the day's selection beside them.
        LocalBoardServer.answer(
            "/info-stream/v1/dailySelection",
            """{"code":"1","data":{"infos":[{"infoClass":"101","body":{"infoId":{"groupId":"d1"},"title":"Daily news"}}]}}"""
        )
        LocalBoardServer.answer(
            "/info-stream/v1/list",
            """{"code":"1","data":{"infos":[{"infoClass":"202","body":{"title":"Clips for you","categoryId":"little-12","infos":[""" +
                clips.joinToString(",") { """{"infoClass":"103","body":{"infoId":{"groupId":"$it"},"title":"$it","cpId":"cp1"}}""" } +
                "]}}]}}"
        )
        val feed = Robolectric.buildActivity(FeedMainActivity::class.java).setup()
        val page = FeedMainPager.getInstance()!!.feedPages!![0].pageManager as PageBaseManager
        var row: DZStickyNavLayouts? = null
        for (i in 0 until 400) {
            row = page.recyclerView?.findViewById(R.id.refresh_layout)
            if (row != null && row.isShown) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }

        // The row's "more" is no button: the user drags its clips leftwards past the last one (its
        // "release for more" panel) and lets go; the row then hands its clips to openVideoList.
        val down = SystemClock.uptimeMillis()
        val touch = { action: Int, x: Int -> row!!.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x.toFloat(), 10f, 0)) }
        touch(MotionEvent.ACTION_DOWN, 250)
        for (i in 1..60) touch(MotionEvent.ACTION_MOVE, 250 - 20 * i)
        touch(MotionEvent.ACTION_UP, 250 - 20 * 60)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val intent = shadowOf(feed.get()).nextStartedActivity
        assertEquals(LittleVideoListActivity::class.java.name, intent?.component?.className)
        val list = Robolectric.buildActivity(LittleVideoListActivity::class.java, intent).setup().visible().get()
        var shown = emptyList<String>()
        for (i in 0 until 250) {
            shown = StartExample.texts(list.window.decorView).lines().map { it.trim() }
            if (shown.containsAll(clips)) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        feed.pause().stop().destroy()
        assertTrue(shown.toString(), shown.containsAll(clips))
    }
}
