package com.hihonor.feed.ui.littlevideo.activity

import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The little-video detail screen's play-end report: the share of the video that was watched, from 1
 * to 100, as the screen sends it with the play time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class LittleVideoDetailActivityTest {

    @Test
    fun playPercentIsTheWatchedShareBetweenOneAndHundred() {
        val activity = LittleVideoDetailActivity()
        assertEquals(25, activity.getPlayPercent("60", 15))
        assertEquals(1, activity.getPlayPercent("60", 0))
        assertEquals(100, activity.getPlayPercent("60", 61))
        assertEquals(1, activity.getPlayPercent(null, 30))
    }
}
