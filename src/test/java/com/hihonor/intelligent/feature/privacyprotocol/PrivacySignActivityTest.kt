/*
 * Asks the privacy jump for the sign page with its flag true, idles so the queued start can run,
 * and builds that activity from the captured intent. The dialog it shows must have the agreement
 * box ticked and confirm enabled. Unticking must disable confirm and ticking again must enable it,
 * so the button's state follows the box in both directions.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PrivacySignActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The re-sign page: the privacy jump queues it with the popup scheduler, which opens it; it asks
 * to agree again, and confirming needs the agreement box ticked.
 */
@RunWith(StartExample.Runner::class)
class PrivacySignActivityTest {

    @Test
    fun theQueuedSignPageAsksAgainAndConfirmFollowsTheAgreementBox() {
        val app = RuntimeEnvironment.getApplication()
        val jump = (app as DIAware).di.direct.instance<IPrivacyJump>()

        jump.privacyJumpByName("PrivacySignActivity", true, app, null)
        // The idle is required because the page is opened through the popup scheduler, not by the
        // jump call itself.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PrivacySignActivity::class.java.name, started.component!!.className)

        // Building from the started intent keeps any extras the jump put on it.
        Robolectric.buildActivity(PrivacySignActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val box = dialog.findViewById<CheckBox>(R.id.user_check)
        val confirm = dialog.findViewById<View>(R.id.conform_btn)
        assertTrue(box.isChecked)
        assertTrue(confirm.isEnabled)

        // There is no idle between a toggle and its check, so the button's enabled state must
        // change within the setChecked call itself.
        box.isChecked = false
        assertFalse(confirm.isEnabled)
        box.isChecked = true
        assertTrue(confirm.isEnabled)
    }
}
