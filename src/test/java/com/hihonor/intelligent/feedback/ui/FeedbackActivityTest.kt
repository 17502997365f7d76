package com.hihonor.intelligent.feedback.ui

import android.app.AlertDialog
import android.content.DialogInterface
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.AgCardCallback
import unnamed.FeedbackData
import unnamed.FeedbackDialogManager
import unnamed.ReasonRemoveDialog
import unnamed.ResultCallback13

/** The card removal feedback dialog, as a card's menu opens it: the manager starts its activity, which shows it. */
@RunWith(StartExample.Runner::class)
// A sandbox of its own: the popup queue that the dialog goes through is the process's one.
@Config(instrumentedPackages = ["com.hihonor.intelligent.feedback.ui.FeedbackActivityTest"])
class FeedbackActivityTest {
    /** The button labelled cancel keeps the card: it reports a failure, not a removal. */
    @Test
    fun theRemovalDialogsCancelButtonKeepsTheCard() {
        val app = RuntimeEnvironment.getApplication()
        val calls = mutableListOf<String>()
        FeedbackDialogManager.showDialog(app, ReasonRemoveDialog(app, listOf(FeedbackData(1, "Not needed")), "Weather", "Today"),
            object : AgCardCallback {
                override fun onResult(callback: ResultCallback13<Void?, Void?>, feedbackData: FeedbackData?, deleteFromCard: Boolean) {
                    calls += "removed"
                }

                override fun onFailure(callback: ResultCallback13<Void?, Void?>) {
                    calls += "kept"
                }
            })
        ShadowLooper.idleMainLooper()
        Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val cancel = listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).map { dialog.getButton(it) }
            .first { it.text == app.getString(com.hihonor.hiboard.R.string.card_cancle) }
        cancel.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("kept"), calls)
    }
}
