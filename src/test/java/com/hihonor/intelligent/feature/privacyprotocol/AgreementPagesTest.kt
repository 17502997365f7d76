/*
 * Opens the four agreement pages one after another and finds the WebView in each window. It checks
 * that the last URL the WebView loaded points into the app's bundled assets, and that the file
 * named there opens and has content. The asset path is the URL with its prefix cut off and any
 * query string dropped.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.OpenLicenseActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PrivacyActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PrivacySummaryActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.UserAgreementActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The agreement's pages, as the agreement's links open them, show the pages that the app holds. */
@RunWith(StartExample.Runner::class)
class AgreementPagesTest {

    @Test
    fun eachPageLoadsAPageThatTheAppHolds() {
        for (page in listOf(PrivacyActivity::class.java, UserAgreementActivity::class.java,
            PrivacySummaryActivity::class.java, OpenLicenseActivity::class.java)) {
            val activity: Activity = Robolectric.buildActivity(page).setup().get()
            ShadowLooper.idleMainLooper()
            // lastLoadedUrl comes from the WebView's shadow, so the page must have called loadUrl
            // by the time the looper is idle.
            val url = shadowOf(webView(activity.window.decorView)).lastLoadedUrl
            assertTrue(url, url.startsWith("file:android_asset/"))
            // For example, "file:android_asset/a/b.html?x=1" gives "a/b.html", because the query
            // is not part of the asset name.
            val asset = url.removePrefix("file:android_asset/").substringBefore('?')
            // open throws if the asset is missing, and read() returns -1 only at end of stream, so
            // the file must hold at least one byte.
            activity.assets.open(asset).use { assertTrue(url, it.read() >= 0) }
        }
    }

    /**
     * Depth-first search: a WebView is returned as it is, a ViewGroup yields the first match found
     * in its children in index order, and any other view gives null.
     */
    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
}
