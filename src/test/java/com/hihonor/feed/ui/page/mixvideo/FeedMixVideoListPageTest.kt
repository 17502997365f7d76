/*
 * Tests the mix-video list page and the mixed-video detail screen against canned answers from
 * LocalBoardServer, which the @Before step sets up for each test. The list answer holds three
 * items, and one of them has no play address. Detail tests call VideoNavigator.openVideoDetail and
 * capture the intent it builds from the shadow activity's started intents. They then build
 * MixVideoDetailActivity from that intent, as a system launch would. Each asynchronous result is
 * read through waitFor, which alternates sleeping with draining the main looper until a value
 * appears.
 */
package com.hihonor.feed.ui.page.mixvideo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorbebex.feed.noticeview.NoticeView
import com.hihonor.feed.R
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.ui.mixvideo.activity.MixVideoDetailActivity
import com.hihonor.hiboard.start.StartExample
import com.hihonor.servicecore.utils.MoshiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BoardRegistry
import unnamed.LittleVideoDetailAdapter
import unnamed.LocalBoardServer
import unnamed.TopTab
import unnamed.VideoNavigator

/**
 * A channel with the video-mix strategy: its page in the feed lists the channel's playable videos
 * (those with a play address) from the feed's list service (the board's server, here the local
 * one), and a tap on a video of such a channel opens the mixed-video detail screen, which starts at
 * the tapped video of that channel; there the like button likes the video (count up, liked icon)
 * and the share button hands its title and share address to the system's share sheet.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class FeedMixVideoListPageTest {
    /**
     * The list request and the detail's reportCategoryId are both checked against the id "mix-5".
     * The strategy fields match the video-mix condition that the pager uses to pick this page.
     */
    private val mixTab = TopTab(
        topTabPos = 2, topTabName = "Mix", topTabId = "mix-5", strategyId = "video_mix", strategyValue = "1", topTabType = 3
    )

    /**
     * JSON fragments spliced into item bodies. Each one gives a single videoList entry with a
     * mainUrl.
     */
    private val video1 = """"content":{"videoList":[{"mainUrl":"https://video.invalid/1.mp4"}]}"""
    private val video2 = """"content":{"videoList":[{"mainUrl":"https://video.invalid/2.mp4"}]}"""

    @Before
    fun routeTheFeedHere() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        // Items one and three have a play address and the middle one has none, so the page is
        // expected to list two titles.
        LocalBoardServer.answer(
            "/info-stream/v1/list",
            """{"code":"1","data":{"infos":[""" +
                """{"infoClass":"102","body":{"title":"River swim","cpId":"cp1",$video1}},""" +
                """{"infoClass":"102","body":{"title":"No address","cpId":"cp1"}},""" +
                """{"infoClass":"103","body":{"title":"Street piano","cpId":"cp1",$video2}}]}}"""
        )
    }

    /**
     * Polls up to 250 times: read, sleep 20 ms, then drain the main looper (at least about 5 s in
     * total). It returns the first non-null value. The extra read after the loop catches a value
     * produced by the last drain; if that read is also null, the result is null.
     */
    private fun <T> waitFor(read: () -> T?): T? {
        for (i in 0 until 250) {
            read()?.let { return it }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return read()
    }

    @Test
    fun thePageListsItsChannelsVideosFromTheServer() {
        val feed = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val page = FeedMixVideoListPage(feed)
        feed.setContentView(page)
        // Set before resumeLifecycle so the first list request already carries the tab's id.
        page.topTab = mixTab

        page.resumeLifecycle()

        // The feed process is shared with the other feed tests: a list request that one of them left is skipped.
        val request = generateSequence { LocalBoardServer.awaitRequest("/info-stream/v1/list") }.firstOrNull { it.contains("mix-5") }
        // generateSequence stops at the first null from awaitRequest, so null here means no
        // request mentioning mix-5 arrived.
        assertNotNull(request)
        // Repeats the match so a failure message shows the request body.
        assertTrue(request, request!!.contains("mix-5"))
        val adapter = page.findViewById<RecyclerView>(R.id.mix_video_recycler_view)!!.adapter as LittleVideoDetailAdapter
        // takeIf keeps waitFor polling until rows arrive, instead of returning an empty list at
        // once.
        val titles = waitFor { adapter.currentList.takeIf { it.isNotEmpty() }?.map { it.title } }
        // "No address" is missing from the expected titles, so items without a play address are
        // left out.
        assertEquals(listOf("River swim", "Street piano"), titles)
    }

    @Test
    fun aTapOnAVideoOfTheChannelOpensTheDetailAtThatVideo() {
        val feed = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tapped = InfosJson(
            "102",
            body = MoshiUtils.fromJson("""{"title":"Night market","cpId":"cp1"}""", BodyJson::class.java)
        )

        // The trailing lambda receives the built intent and starts it from the feed activity, so
        // the shadow records it for the next line.
        VideoNavigator.openVideoDetail(
            feed, mixTab, "draw-5", 1L, 2L, tapped, 0,
            sessionStartMode = "homescreen", tpMap = BoardRegistry.getTopTabAndBizDigestById(), callPosition = "2011"
        ) { feed.startActivity(it) }

        // nextStartedActivity removes and returns the most recently started intent.
        val intent = shadowOf(feed).nextStartedActivity
        assertEquals(MixVideoDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(MixVideoDetailActivity::class.java, intent).setup().get()
        val adapter = detail.findViewById<RecyclerView>(R.id.mix_video_recycler_view)!!.adapter as LittleVideoDetailAdapter
        val first = waitFor { adapter.currentList.firstOrNull() }
        assertEquals("Night market", first?.title)
        // The category id reported is the tab's "mix-5", not the "draw-5" argument.
        assertEquals("mix-5", first?.reportCategoryId)
    }

    @Test
    fun theDetailsLikeCountsUpAndItsShareSendsTheTitleAndShareAddress() {
        val feed = Robolectric.buildActivity(Activity::class.java).setup().get()
        // diggCount 12 is expected as the starting like count, and shareUrl as the address shared
        // later.
        val clip = InfosJson(
            "102",
            body = MoshiUtils.fromJson(
                """{"title":"Night market","cpId":"cp1","shareUrl":"https://share.example/1",""" +
                    """"content":{"attr":{"diggCount":"12"},$video1}}""",
                BodyJson::class.java
            )
        )
        VideoNavigator.openVideoDetail(
            feed, mixTab, "draw-5", 1L, 2L, clip, 0,
            sessionStartMode = "homescreen", tpMap = BoardRegistry.getTopTabAndBizDigestById(), callPosition = "2011"
        ) { feed.startActivity(it) }
        val detail = Robolectric.buildActivity(MixVideoDetailActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        // Waits until the like text is filled. The !! fails the test if it never is.
        val likes = waitFor { detail.findViewById<TextView>(R.id.text_like)?.takeIf { it.text.isNotEmpty() } }!!
        assertEquals("12", likes.text.toString())

        // A user's taps come apart, past the buttons' 800 ms double-tap guard.
        Thread.sleep(900)
        detail.findViewById<View>(R.id.icon_like)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // One click takes the count from 12 to 13.
        assertEquals("13", likes.text.toString())
        // createdFromResId shows that the icon drawable was loaded from the liked resource.
        assertEquals(R.mipmap.feed_like_shadow_s, shadowOf(detail.findViewById<android.widget.ImageView>(R.id.icon_like)!!.drawable).createdFromResId)

        Thread.sleep(900)
        detail.findViewById<View>(R.id.icon_share)!!.performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text is the title followed directly by the share address, with no separator.
        assertEquals("Night markethttps://share.example/1", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theDetailOpenedWithoutAVideoShowsTheErrorWhenTheServerSendsNoDetail() {
        // The news detail answers without data: the page leaves its loading state for the error state.
        LocalBoardServer.answerNext("/info-stream/v1/detail", """{"code":"1"}""")
        // An Intent with no extras, so the detail has no video to start from and must ask the
        // detail service.
        val detail = Robolectric.buildActivity(MixVideoDetailActivity::class.java, Intent()).setup().get()
        val notice = detail.findViewById<NoticeView>(R.id.notice_view)!!
        // waitFor returns 4 only once the notice view's state equals 4; otherwise it ends with
        // null and the assertion fails.
        assertEquals(4, waitFor { notice.state.takeIf { it == 4 } })
    }
}
