/*
 * Opens the recommendation statement activity and takes its AlertDialog through openStatement,
 * then tests each button. Cancel must dismiss the dialog and finish the activity after an idle.
 * Confirm must do both within the click itself, and the cached recommendation switch must then
 * become "on". The test polls for that value because it arrives later.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.RecommendDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.SwitchManager

/** The recommendation service statement: a dialog whose buttons close it with its activity, the confirm one agreeing. */
@RunWith(RobolectricTestRunner::class)
class RecommendDialogActivityTest {

    /**
     * Shared by both tests: it builds the activity, idles, and fails early if no dialog is
     * showing.
     */
    private fun openStatement(): Pair<RecommendDialogActivity, AlertDialog> {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(RecommendDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        return activity to dialog
    }

    @Test
    fun cancelClosesTheStatementAndItsActivity() {
        val (activity, dialog) = openStatement()
        val text = dialog.findViewById<TextView>(R.id.statement_protocol_content).text.toString()
        // The statement body must include the recommendation conclusion text.
        assertTrue(text.contains(activity.getString(R.string.conclusion_recommend_privacy)))

        dialog.findViewById<View>(R.id.cancel_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun confirmTurnsTheRecommendationOnAndCloses() {
        val (activity, dialog) = openStatement()
        dialog.findViewById<View>(R.id.conform_btn).performClick()
        // There is no idle before these checks, so dismissing and finishing must happen inside the
        // click.
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
        // The switch is synced off the main thread, then posted on it.
        val deadline = System.currentTimeMillis() + 10_000
        // Each round sleeps first to give the background sync time, then idles to run whatever it
        // posted. The loop is capped at ten seconds.
        while (SwitchManager.getCachedSwitchValue("hiboard_recommendationSwitch") != "on" &&
            System.currentTimeMillis() < deadline
        ) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // This reports the last cached value if the loop ran out of time without seeing "on".
        assertEquals("on", SwitchManager.getCachedSwitchValue("hiboard_recommendationSwitch"))
    }
}
