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
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PersonalInformationListActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PrivacySummaryActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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
        ProtocolStateManager.setShowDialogNeeded(false)
    }

    @Test
    fun aChangedPrivacyStatementIsNoticedOnceWithLinksToItsDetailsAndTheStatement() {
        ProtocolStateManager.setShowDialogNeeded(true)
        val activity = Robolectric.buildActivity(PrivacySummaryActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val message = shadowOf(dialog).message.toString()
        assertTrue(message.contains(activity.getString(R.string.hiboard_privacy_change_detail)))
        assertTrue(message.contains(activity.getString(R.string.about_privacy_statement)))
        // Shown once: the flag is cleared as it shows.
        assertFalse(ProtocolStateManager.isShowDialogNeeded())

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun duringTheStartupGuideTheInformationListStaysOnItsLocalPage() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVICE_PROVISIONED, 0)
        val intent = Intent().setComponent(ComponentName(app, PersonalInformationListActivity::class.java))
            .putExtra("personal_info_type", PersonalInformationListActivity.PERSONAL_INFO_SHARE)
        val activity = Robolectric.buildActivity(PersonalInformationListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val container = activity.findViewById<ViewGroup>(com.hihonor.hiboard.R.id.web_view_container)
        val url = shadowOf(container.getChildAt(0) as WebView).lastLoadedUrl
        // Not the online agreement: the bundled page, in the app's assets.
        assertTrue(url, url.startsWith("file:android_asset/hiboardlicensechina/"))
    }
}
