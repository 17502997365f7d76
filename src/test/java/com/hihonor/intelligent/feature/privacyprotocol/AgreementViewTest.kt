/*
 * Inflates the first-start agreement page into a plain activity's window and taps confirm,
 * checking that the shared agreed flag is set. It then inflates a fresh page and taps cancel,
 * checking that the flag is cleared. Each tap is followed by a looper idle so that queued
 * main-thread work runs before the flag is read.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.AgreementView
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.ProtocolPage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ClosePolicy

/** The first-start agreement page (what IProtocolPage gives the board and the agreement screens): agree or decline. */
@RunWith(RobolectricTestRunner::class) // the manifest's application: the page reads the privacy jump from its DI
class AgreementViewTest {
    /**
     * Each call makes a new host and a new page, so the cancel step never touches the page that
     * was already confirmed.
     */
    private fun showPage(): AgreementView {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The cast throws if inflateForActivity returns any view type other than AgreementView.
        val view = ProtocolPage().inflateForActivity(null, false) as AgreementView
        (host.window.decorView as ViewGroup).addView(view)
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    @Test
    fun confirmSignsTheAgreementAndCancelRefusesIt() {
        showPage().findViewById<android.view.View>(R.id.conform_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ClosePolicy.isAgreed())

        // Throws if the page exposes no cancel button.
        showPage().cancelButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ClosePolicy.isAgreed())
    }
}
