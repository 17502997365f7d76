package com.hihonor.intelligent.feature.privacyprotocol

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.person.presentation.ui.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * One agreement for every part: the board's Agree (through the start) and the setup wizard's
 * answer (its provider, after which the board opens without its agreement page) open the parcels'
 * provider, which reads the agreement from the express part's own store; the about page's Stop
 * service (reached from the board's settings) withdraws it and the provider is shut again.
 */
@RunWith(StartExample.Runner::class)
// A sandbox of its own: the board is the process's one, and one that an earlier test opened
// observes the settings' clear-data event with that test's lifecycle.
@Config(instrumentedPackages = ["com.hihonor.intelligent.feature.privacyprotocol.OneAgreementTest"])
class OneAgreementTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun parcelCardStatus(): String? = app.contentResolver.call(
        Uri.parse("content://com.hihonor.hiboard.provider.express_list"), "query_card_status", null, null
    )!!.getString("query_card_status")

    private fun stopServiceFromTheAboutPage() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        shadowOf(about).clickMenuItem(com.hihonor.hiboard.feature_person.R.id.action_stop_service)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (parcelCardStatus() != null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    @Test
    fun theBoardsAgreeOpensTheParcelsAndStoppingTheServiceShutsThem() {
        assertNull(parcelCardStatus())
        System.setProperty("tap", "Agree")
        try {
            val out = StartExample.run("")
            assertTrue(out, out.contains("tap Agree:"))
        } finally {
            System.clearProperty("tap")
        }
        assertEquals("0", parcelCardStatus())

        stopServiceFromTheAboutPage()
        assertNull(parcelCardStatus())
    }

    @Test
    fun theSetupWizardsAgreementOpensTheParcelsToo() {
        val oobe = Uri.parse("content://com.hihonor.hiboard.provider.oobe")
        val answer = Bundle().apply { putBoolean("key_hiboard_oobe_switch", true) }
        app.contentResolver.call(oobe, "update_hiboard_switch", null, answer)
        assertEquals("0", parcelCardStatus())
        // The launcher's swipe then opens the board without its agreement page.
        val board = StartExample.run("")
        assertTrue(board, board.contains("closeOverlay done") && !board.contains("Agree"))
    }
}
