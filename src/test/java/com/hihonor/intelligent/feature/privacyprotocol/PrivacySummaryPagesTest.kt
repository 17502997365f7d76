/*
 * Tests the privacy summary page and the personal-information list page. setUp marks the device as
 * provisioned and tearDown clears the show-dialog flag, so each test starts with setup done and
 * leaves no pending notice behind. The first test raises the flag and expects a single change
 * notice with links. The second marks the device unprovisioned and expects the list's WebView to
 * load a bundled asset. The third forces the network manager offline, waits for the status view to
 * change state, taps it, and expects exactly one new WebView, restoring a validated network
 * afterwards.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.webkit.WebView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PersonalInformationListActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PrivacySummaryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.ProtocolStateManager

/** The privacy summary and the personal-information lists, as the about and settings pages open them. */
@RunWith(RobolectricTestRunner::class)
class PrivacySummaryPagesTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Setup is done: the pages go online and no startup guide hides the bars.
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVICE_PROVISIONED, 1)
    }

    @After
    fun tearDown() {
        // The flag lives in static state that outlives the test, so a failed notice test could
        // otherwise leave a dialog pending for the next one.
        ProtocolStateManager.setShowDialogNeeded(false)
    }

    @Test
    fun aChangedPrivacyStatementIsNoticedOnceWithLinksToItsDetailsAndTheStatement() {
        // The flag is raised before the activity is built, so the page finds it already set when
        // it is created.
        ProtocolStateManager.setShowDialogNeeded(true)
        val activity = Robolectric.buildActivity(PrivacySummaryActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The message is read through the dialog's shadow, and both the change-detail text and the
        // statement link text must appear in it.
        val message = shadowOf(dialog).message.toString()
        assertTrue(message.contains(activity.getString(R.string.hiboard_privacy_change_detail)))
        assertTrue(message.contains(activity.getString(R.string.about_privacy_statement)))
        // Shown once: the flag is cleared as it shows.
        assertFalse(ProtocolStateManager.isShowDialogNeeded())

        // The neutral button is expected to dismiss the notice; nothing else about it is checked
        // here.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun duringTheStartupGuideTheInformationListStaysOnItsLocalPage() {
        val app = RuntimeEnvironment.getApplication()
        // This overrides setUp's value of 1 for this test only, since setUp writes 1 again before
        // the next test.
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVICE_PROVISIONED, 0)
        val intent = Intent().setComponent(ComponentName(app, PersonalInformationListActivity::class.java))
            .putExtra("personal_info_type", PersonalInformationListActivity.PERSONAL_INFO_SHARE)
        val activity = Robolectric.buildActivity(PersonalInformationListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val container = activity.findViewById<ViewGroup>(com.hihonor.hiboard.R.id.web_view_container)
        // The container's first child is the WebView the page created; the cast throws if it is
        // any other view.
        val url = shadowOf(container.getChildAt(0) as WebView).lastLoadedUrl
        // Not the online agreement: the bundled page, in the app's assets.
        assertTrue(url, url.startsWith("file:android_asset/hiboardlicensechina/"))
    }

    @Test
    fun retryingTheOfflinePageShowsOneNewWebViewThatReportsItsPage() {
        val app = RuntimeEnvironment.getApplication()
        // This forces the manager's offline state. The finally block below undoes it even when an
        // assertion fails, because the manager's state outlives this test.
        NetworkStateManager.onUnavailable()
        try {
            val intent = Intent().setComponent(ComponentName(app, PersonalInformationListActivity::class.java))
                .putExtra("personal_info_type", PersonalInformationListActivity.PERSONAL_INFO_SHARE)
            val activity = Robolectric.buildActivity(PersonalInformationListActivity::class.java, intent).setup().get()
            val statusView = activity.findViewById<NoticeView>(com.hihonor.hiboard.R.id.status_view)
            val deadline = System.currentTimeMillis() + 5000
            // Polls for up to five seconds, idling the looper and sleeping 20 ms each round, until
            // the status view reaches the state that the test taps.
            while (statusView.state != 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // This reports a timeout as a failed assertion rather than leaving the loop silently.
            assertEquals(2, statusView.state)

            // Tapping the error page retries with a new WebView.
            statusView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val container = activity.findViewById<ViewGroup>(com.hihonor.hiboard.R.id.web_view_container)
            // There must be exactly one child: the retry replaces the old WebView rather than
            // adding a second one.
            assertEquals(1, container.childCount)
            // A WebViewClient set on the new view is what lets it report its page loads back to
            // the activity.
            assertNotNull(shadowOf(container.getChildAt(0) as WebView).webViewClient)
        } finally {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // This reports a network with the validated capability, so later tests find the
            // manager online again.
            NetworkStateManager.onCapabilitiesChanged(ShadowNetwork.newInstance(1), capabilities)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
