/*
 * Starts the change notice activity with a list of changed-version records in its versionJson
 * extra, waits for its dialog, and reads the texts on screen. With one record, the dialog must
 * carry a confirm button and the continuing sentence. With two records, the first line of text
 * must be just "Updated". showNotice polls the looper for up to ten seconds instead of idling
 * once, because the dialog is not guaranteed to be there after a single idle.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.content.Intent
import android.os.Looper
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.SendDialogResponse
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.ChangeNoticeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The change notice, opened with the changed versions as the privacy control passes them, shows its
 * dialog; with both documents changed its title names neither (the model passes an empty name).
 */
@RunWith(StartExample.Runner::class)
class ChangeNoticeActivityTest {

    @Test
    fun theChangedAgreementShowsItsNotice() {
        val changed = arrayListOf(SendDialogResponse(1066, 2L, false, true))
        val dialog = showNotice(changed)
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById(R.id.conform_btn))
        val shown = StartExample.texts(dialog.window!!.decorView)
        assertTrue(shown, shown.contains("By continuing you agree to the"))
    }

    @Test
    fun bothChangedDocumentsGiveTheNoticeAPlainTitle() {
        val changed = arrayListOf(SendDialogResponse(1067, 3L, true, false), SendDialogResponse(1068, 3L, true, true))
        val dialog = showNotice(changed)
        val shown = StartExample.texts(dialog.window!!.decorView)
        // The first line of the collected texts is the title. The whole text is passed as the
        // message, so a failure prints everything on screen.
        assertEquals(shown, "Updated", shown.lines().first().trim())
    }

    private fun showNotice(changed: ArrayList<SendDialogResponse>): android.app.Dialog {
        val app = RuntimeEnvironment.getApplication()
        // An ArrayList resolves to the Serializable overload of putExtra, so the records travel as
        // serialized data.
        val intent = Intent(app, ChangeNoticeActivity::class.java).putExtra("versionJson", changed)
        Robolectric.buildActivity(ChangeNoticeActivity::class.java, intent).setup()
        // Each round drains the main looper and then sleeps 20 ms so that work on other threads
        // can post the dialog.
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If no dialog appeared within ten seconds, this throws instead of returning null.
        return ShadowDialog.getLatestDialog()!!
    }
}
