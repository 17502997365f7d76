/*
 * Opens the sheet with an item carrying two dislike reasons and the channel honorBoard. It then
 * opens the not-interested group, picks the second reason chip, and checks that the activity
 * finishes with RESULT_OK and the item's category id in its result intent.
 */
package com.hihonor.feed.ui.feedback

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.material.chip.ChipGroup
import com.hihonor.feed.R
import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DislikeAndReport

/**
 * The feedback sheet as a detail page opens it: "Not interested" shows the item's reasons once the
 * sheet has opened, and a reason closes the sheet with the dislike as its result.
 */
@RunWith(StartExample.Runner::class)
class NewFeedbackHwBottomSheetActivityTest {

    @Test
    fun notInterestedOffersTheReasonsAndAReasonClosesTheSheet() {
        val app = RuntimeEnvironment.getApplication()
        val item = DislikeAndReport(
            categoryId = "c1", uniqueId = "u1", reportFrom = "feed", infoId = null, cpId = "cp",
            dislikeReasons = listOf(DislikeReasonsJson("Seen it", "1"), DislikeReasonsJson("Too old", "2")),
            infoClass = "101", sessionStartMode = "homescreen", actionCallback = {}
        )
        val intent = Intent(app, NewFeedbackHwBottomSheetActivity::class.java)
            .putExtra("bottomsheetcontents", item).putExtra("channel", "honorBoard")
        val activity = Robolectric.buildActivity(NewFeedbackHwBottomSheetActivity::class.java, intent).setup().get()
        // Drains the work posted while the sheet opens; the reasons are checked only after this,
        // as the sheet shows them once it has opened.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.dislike_group).performClick()
        val reasons = activity.findViewById<ChipGroup>(R.id.dislike_chipgroup)
        // One chip for each reason: two DislikeReasonsJson entries give two children.
        assertEquals(2, reasons.childCount)
        // Index 1 is the second reason, "Too old".
        reasons.getChildAt(1).performClick()
        // Lets the work posted by the chip's click run before the finish and the result are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result intent carries the item's categoryId "c1" under the key category_id.
        assertEquals("c1", shadowOf(activity).resultIntent.getStringExtra("category_id"))
    }
}
