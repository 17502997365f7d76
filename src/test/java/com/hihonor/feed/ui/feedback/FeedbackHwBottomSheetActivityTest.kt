/*
 * Builds the feedback sheet twice from a DislikeAndReport that differs only in isLittleVideo. Each
 * time it compares the ids of the action groups left visible with the expected list.
 */
package com.hihonor.feed.ui.feedback

import android.content.Intent
import android.view.View
import com.hihonor.feed.R
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import unnamed.DislikeAndReport

/** The feedback sheet of a little video offers only "dislike"; of an article, share, dislike and complaint. */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class FeedbackHwBottomSheetActivityTest {
    /**
     * Returns the visible groups in the fixed order share, dislike, complaint, not_look, so
     * assertEquals also checks that order.
     */
    private fun shown(littleVideo: Boolean): List<Int> {
        val app = RuntimeEnvironment.getApplication()
        val item = DislikeAndReport(
            categoryId = "c1", uniqueId = "u1", reportFrom = "feed", infoId = null, cpId = "cp",
            dislikeReasons = null, infoClass = "101", isLittleVideo = littleVideo,
            sessionStartMode = "homescreen", actionCallback = {}
        )
        // The sheet reads its item from the extra "bottomsheetcontents".
        val intent = Intent(app, FeedbackHwBottomSheetActivity::class.java).putExtra("bottomsheetcontents", item)
        val activity = Robolectric.buildActivity(FeedbackHwBottomSheetActivity::class.java, intent).setup().get()
        return listOf(R.id.share_group, R.id.dislike_group, R.id.complaint_group, R.id.not_look_group)
            .filter { activity.findViewById<View>(it).visibility == View.VISIBLE }
    }

    @Test
    fun sheetOffersTheActionsOfItsItem() {
        assertEquals(listOf(R.id.dislike_group), shown(littleVideo = true))
        // The not_look group is missing from both expected lists, so it must be hidden for both
        // kinds of item.
        assertEquals(listOf(R.id.share_group, R.id.dislike_group, R.id.complaint_group), shown(littleVideo = false))
    }
}
