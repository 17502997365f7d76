/*
 * Builds the agreement dialog activity with the agreed flag cleared, drains the main looper, and
 * checks that the dialog shows the user-agreement link text. It then clicks cancel and reads the
 * decline back from the activity's result. Order matters: the flag must be reset before the
 * activity is built, and each click needs its own idle before its effects can be checked.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.AgreementDialogActivity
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
 * The agreement as a bottom dialog for another app: unsigned, it shows the agreement with its
 * links; declining answers "switch_state" false and closes.
 */
@RunWith(StartExample.Runner::class)
class AgreementDialogActivityTest {

    @Test
    fun theDialogShowsTheAgreementAndDecliningAnswersSwitchOff() {
        val app = RuntimeEnvironment.getApplication()
        // The flag is shared state that an earlier test may have left true, and this test relies
        // on the unsigned case.
        ClosePolicy.setAgreed(false)
        val activity = Robolectric.buildActivity(AgreementDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The first license line must contain the user-agreement string, which comes from the app
        // module's R rather than the feature's.
        val text = dialog.findViewById<TextView>(R.id.agreement_license_first).text.toString()
        assertTrue(text.contains(app.getString(com.hihonor.hiboard.R.string.hiboard_user_agreement)))

        dialog.findViewById<View>(R.id.cancel_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default of true makes a missing extra fail here, so only an explicit false passes.
        assertFalse(shadowOf(activity).resultIntent.getBooleanExtra("switch_state", true))
    }
}
