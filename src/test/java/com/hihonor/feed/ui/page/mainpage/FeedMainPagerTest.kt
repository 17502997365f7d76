package com.hihonor.feed.ui.page.mainpage

import android.app.Activity
import com.hihonor.feed.ui.page.contents.FeedContentsPage
import com.hihonor.feed.ui.page.mixvideo.FeedMixVideoListPage
import com.hihonor.feed.ui.page.shortvideo.FeedShortVideoPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import unnamed.ChannelCategory
import unnamed.PageBaseManager

/**
 * The feed's main pager makes one page a channel as the channel list comes in: a news channel gets
 * the contents page, a video channel (type 3, whose list the server sends as videos only) the
 * short-video page, and a channel with the video-mix strategy the mixed-video list, whatever its
 * type.
 *
 * In a sandbox of its own: the preload's request checks the network on a worker after the test has
 * ended, and the main-thread half of that write is dropped with the test's looper, which left the
 * feed's network state cached with no value for a later page to observe (the daily news page).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.hihonor.feed.ui.page.mainpage"])
class FeedMainPagerTest {
    @Test
    fun eachChannelGetsThePageOfItsKind() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = FeedMainPager(activity)

        pager.onFeedDataChanged(
            listOf(
                ChannelCategory("news", "News", 1, channel = "honorBoard"),
                ChannelCategory("videos", "Videos", 3, channel = "honorBoard"),
                ChannelCategory("mix", "Mix", 3, strategyId = "video_mix", strategyValue = "1", channel = "honorBoard"),
            )
        )

        val pages = pager.feedPages!!
        assertEquals(
            listOf(FeedContentsPage::class.java, FeedShortVideoPage::class.java, FeedMixVideoListPage::class.java),
            pages.map { it.javaClass }
        )
        assertEquals(listOf("news", "videos", "mix"), pages.map { it.getCategoryId() })
        assertEquals(1, pages[1].topTab?.topTabPos)
    }

    /** A page whose list has loaded tells its tab's position, and the page of the next tab preloads. */
    @Test
    fun aLoadedPageHasTheNextTabPreload() {
        val pager = FeedMainPager(Robolectric.buildActivity(Activity::class.java).setup().get())
        pager.onFeedDataChanged(
            listOf("news0", "news1", "news2").map { ChannelCategory(it, it, 1, channel = "honorBoard") }
        )
        ShadowLog.clear()

        (pager.feedPages!![0].pageManager as PageBaseManager).pageCallback!!.invoke(0)

        val preloads = ShadowLog.getLogs().map { it.msg }.filter { it.contains("preLoadData start ") }
        assertEquals(listOf("news1"), preloads.map { it.substringAfterLast(' ') })
    }
}
