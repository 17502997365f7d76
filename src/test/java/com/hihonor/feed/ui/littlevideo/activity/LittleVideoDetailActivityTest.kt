/*
 * Holds three independent checks on the little-video detail screen. The first opens the screen
 * from a bare host activity through VideoNavigator, with the local board server answering list
 * requests, and polls the screen's text. The second calls getPlayPercent directly on an unattached
 * instance. The third runs DeleteCurrentVideoCoroutine against an adapter whose current position
 * is 1.
 */
package com.hihonor.feed.ui.littlevideo.activity

import android.app.Activity
import android.os.Looper
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.hiboard.start.StartExample
import com.hihonor.servicecore.utils.MoshiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import unnamed.BoardRegistry
import unnamed.LittleVideoAdapter
import unnamed.LocalBoardServer
import unnamed.VideoNavigator

/**
 * The little-video detail screen: a clip that a feed opens (VideoNavigator's intent) shows its
 * title, its author and its like and share counts over the video; its play-end report gives the
 * share of the video that was watched, from 1 to 100, as the screen sends it with the play time.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class LittleVideoDetailActivityTest {

    @Test
    fun aClipOpenedFromTheFeedShowsItsTitleAuthorAndCounts() {
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())
        // Gives any list request made while the screen is open a one-clip answer from the local
        // server, so that request does not go unanswered.
        LocalBoardServer.answer(
            "/info-stream/v1/list",
            """{"code":"1","data":{"infos":[{"infoClass":"103","body":{"title":"Kite festival","cpId":"cp1",""" +
                """"content":{"videoList":[{"mainUrl":"https://video.invalid/2.mp4"}]}}}]}}"""
        )
        // A bare Activity hosts the navigator call; the intent it starts is read back through its
        // shadow.
        val feed = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The body is parsed with MoshiUtils into BodyJson; diggCount "12" and shareCount "3" are
        // the counts the screen is expected to show.
        val clip = InfosJson(
            "103",
            body = MoshiUtils.fromJson(
                """{"title":"Night market","cpId":"cp1","author":{"name":"Lan Wei"},"content":{""" +
                    """"attr":{"diggCount":"12","shareCount":"3"},""" +
                    """"videoList":[{"mainUrl":"https://video.invalid/1.mp4","urlExpire":"4102444800000"}]}}""",
                BodyJson::class.java
            )
        )

        // The trailing lambda receives the built intent and starts it from the host, so
        // nextStartedActivity returns it.
        VideoNavigator.openVideoDetail(
            feed, null, "draw-9", 1L, 2L, clip, 0,
            sessionStartMode = "homescreen", tpMap = BoardRegistry.getTopTabAndBizDigestById(), callPosition = "2011"
        ) { feed.startActivity(it) }

        val intent = shadowOf(feed).nextStartedActivity
        assertEquals(LittleVideoDetailActivity::class.java.name, intent.component?.className)
        // visible() attaches the window, so its views are shown before their text is read.
        val detail = Robolectric.buildActivity(LittleVideoDetailActivity::class.java, intent).setup().visible().get()
        var shown = emptyList<String>()
        // Polls up to 250 times, 20 ms apart with a looper drain each time (about 5 s), until the
        // title appears; the assertion message prints the lines collected.
        for (i in 0 until 250) {
            shown = StartExample.texts(detail.window.decorView).lines().map { it.trim() }
            if ("Night market" in shown) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(shown.toString(), shown.containsAll(listOf("Night market", "Lan Wei", "12", "3")))
    }

    @Test
    fun playPercentIsTheWatchedShareBetweenOneAndHundred() {
        val activity = LittleVideoDetailActivity()
        // 15 s of 60 s is 25 percent; 0 s is raised to 1, 61 s is capped at 100, and a null
        // duration gives 1.
        assertEquals(25, activity.getPlayPercent("60", 15))
        assertEquals(1, activity.getPlayPercent("60", 0))
        assertEquals(100, activity.getPlayPercent("60", 61))
        assertEquals(1, activity.getPlayPercent(null, 30))
    }

    @Test
    fun deletingTheVideoAtPositionOneLeavesPositionZero() {
        val activity = LittleVideoDetailActivity()
        // The adapter is built with the window of a separately set-up activity, as the test
        // activity itself is never attached.
        activity.adapter = LittleVideoAdapter(activity, Robolectric.buildActivity(Activity::class.java).setup().get().window)
        activity.adapter.currentPosition = 1
        DeleteCurrentVideoCoroutine(activity).run()
        // Advances the main looper 50 ms so the coroutine's posted work runs; position 1 then
        // becomes 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(0, activity.adapter.currentPosition)
    }
}
