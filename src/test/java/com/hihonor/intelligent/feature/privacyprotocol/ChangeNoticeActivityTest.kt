package com.hihonor.intelligent.feature.privacyprotocol

import android.content.Intent
import android.os.Looper
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.SendDialogResponse
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.ChangeNoticeActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The change notice, opened with the changed versions as the privacy control passes them, shows its dialog. */
@RunWith(StartExample.Runner::class)
class ChangeNoticeActivityTest {

    @Test
    fun theChangedAgreementShowsItsNotice() {
        val app = RuntimeEnvironment.getApplication()
        val changed = arrayListOf(SendDialogResponse(1066, 2L, false, true))
        val intent = Intent(app, ChangeNoticeActivity::class.java).putExtra("versionJson", changed)
        Robolectric.buildActivity(ChangeNoticeActivity::class.java, intent).setup()
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById(R.id.conform_btn))
        val shown = StartExample.texts(dialog.window!!.decorView)
        assertTrue(shown, shown.contains("By continuing you agree to the"))
    }
}
