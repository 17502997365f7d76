package com.hihonor.feed.ui.page.selected

import android.os.Looper
import com.hihonor.feed.ui.FeedMainActivity
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import unnamed.ChannelCategoryAdapter
import unnamed.LocalBoardServer
import unnamed.PageBaseManager

/**
 * The feed's selected channel with the server answering two pages: the list scrolled to its end,
 * as the user scrolls it, creates the load-more footer and appends the second page's rows once
 * (the page's manager and the channel binding observe the same list). The first page fills the
 * screen, so the list asks for more only when it is scrolled to its end.
 * A sandbox of its own: the feed's pager is a process singleton that an earlier test leaves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.hihonor.feed.ui.page.selected.FeedSelectedPageMoreTest"])
class FeedSelectedPageMoreTest {
    private fun page(vararg titles: String) = """{"code":"1","data":{"infos":[""" +
        titles.joinToString(",") { """{"infoClass":"101","body":{"infoId":{"groupId":"$it","itemId":"$it"},"title":"$it"}}""" } + "]}}"

    private fun titles(adapter: ChannelCategoryAdapter) = adapter.currentList.mapNotNull { it.bodyJson?.title }

    @Test
    fun loadingMoreAppendsTheNextPageOnce() {
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())
        val first = (1..20).map { "News $it" }
        LocalBoardServer.answer("/info-stream/v1/list", page(*first.toTypedArray()))
        LocalBoardServer.answer("/info-stream/v1/dailySelection", page("Daily news"))
        Robolectric.buildActivity(FeedMainActivity::class.java).setup()
        val manager = FeedMainPager.getInstance()!!.feedPages!![0].pageManager as PageBaseManager
        val adapter = { manager.recyclerView!!.adapter as ChannelCategoryAdapter }
        for (i in 0 until 400) {
            if (titles(adapter()).isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        val next = (21..30).map { "News $it" }
        // The server has two pages: after the next one, it answers an empty page (the list's end).
        LocalBoardServer.answer("/info-stream/v1/list", page())
        LocalBoardServer.answerNext("/info-stream/v1/list", page(*next.toTypedArray()))
        // The footer comes in a frame after the page; the user then scrolls down to it.
        for (i in 0 until 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        manager.recyclerView!!.smoothScrollToPosition(adapter().itemCount - 1)
        for (i in 0 until 400) {
            if (titles(adapter()).size > first.size) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // The frames after the page arrives (the binding rebinds on one) add nothing more.
        for (i in 0 until 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        assertEquals(first + next, titles(adapter()))
    }
}
