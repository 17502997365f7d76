/*
 * Clears the agreement, sets the recommendation status to 1 in system settings, then opens the
 * feed agreement dialog with the calendar channel. It checks the subtitle against the calendar
 * description string. Clicking cancel must dismiss the dialog, finish the activity, leave the flag
 * false, and write 0 to the status setting. Setting the status to 1 first means a final 0 can only
 * come from the decline.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.FeedAgreementDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ClosePolicy

/**
 * The feed's agreement as a bottom dialog for a weather or calendar app: the calendar's channel
 * gets the calendar's description; declining leaves the agreement unsigned, turns the
 * recommendation off and closes.
 */
@RunWith(StartExample.Runner::class)
class FeedAgreementDialogActivityTest {

    @Test
    fun theCalendarsDialogShowsItsDescriptionAndDecliningTurnsRecommendationOff() {
        val app = RuntimeEnvironment.getApplication()
        ClosePolicy.setAgreed(false)
        Settings.System.putInt(app.contentResolver, "hiboard.recommend.status", 1)
        // The test expects the "calendarApp" value of the channel extra to select the calendar
        // description.
        val intent = Intent(app, FeedAgreementDialogActivity::class.java).putExtra("channel", "calendarApp")
        val activity = Robolectric.buildActivity(FeedAgreementDialogActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(
            app.getString(R.string.hiboard_calendar_privacy_description),
            dialog.findViewById<TextView>(R.id.content_subTitle).text.toString()
        )

        dialog.findViewById<View>(R.id.cancel_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog must close and the activity must finish in the same click, with one idle in
        // between.
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
        assertFalse(ClosePolicy.isAgreed())
        // getInt without a default throws if the key is missing; here it exists because the test
        // wrote it first.
        assertEquals(0, Settings.System.getInt(app.contentResolver, "hiboard.recommend.status"))
    }
}
