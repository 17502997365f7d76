/*
 * Launches the jump activity with a third_party_url and drains the main looper so its dialog is
 * shown. It then takes the dialog content's only clickable span and checks that the span covers
 * the disclaimer string. Invoking that span must start FeedThirdPartyDisclaimerActivity.
 */
package com.hihonor.feed.ui.privacy

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.hihonor.feed.R
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The third-party jump dialog, as the calendar's page opens it, links to the third-party disclaimer. */
@RunWith(StartExample.Runner::class)
class FeedThirdPartyJumpActivityTest {

    @Test
    fun theDialogsDisclaimerLinkOpensTheDisclaimer() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, FeedThirdPartyJumpActivity::class.java)
            .putExtra("third_party_url", "https://example.com/almanac")
        val activity = Robolectric.buildActivity(FeedThirdPartyJumpActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacy_dialog_content)
        val text = content.text as Spanned
        // single() requires exactly one clickable span in the content.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        // The span's start and end offsets cut out exactly the linked words.
        assertEquals(app.getString(R.string.third_party_disclaimer), text.substring(text.getSpanStart(link), text.getSpanEnd(link)))
        // Calls the span's handler directly, as a tap on the link would.
        link.onClick(content)
        assertEquals(
            FeedThirdPartyDisclaimerActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className
        )
    }
}
