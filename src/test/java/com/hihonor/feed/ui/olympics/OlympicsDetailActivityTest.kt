/*
 * Checks that the Olympics activity, launched with the dispatcher's extras, loads the web address
 * stored for the kept channel. The test first writes one category row under
 * SdkStateHolder.traceId, then builds the activity and reports a validated network to
 * NetworkStateManager. It drains the main looper around a short wait, finds the page's only
 * WebView and compares the address it last loaded. The finally block deletes the seeded rows
 * again, so later tests in the same process do not see them.
 */
package com.hihonor.feed.ui.olympics

import android.content.Intent
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.hihonor.feed.data.database.HiFeedDatabase
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.hiboard.start.StartExample
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.ChannelCategory
import unnamed.LocalBoardServer
import unnamed.SdkStateHolder

/**
 * The Olympics page, opened as the feed's link dispatcher opens /olympics, shows the web tab of the
 * channels that the feed keeps: once the network is up it loads that tab's page.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class OlympicsDetailActivityTest {
    @Test
    fun thePageLoadsTheWebTabOfTheKeptChannels() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        val channels = HiFeedDatabase.getInstance().interestTagDao()
        runBlocking {
            // Rows left under this channel by an earlier run are removed first, so the inserted
            // category is the only one stored.
            channels.deleteByChannel(SdkStateHolder.traceId)
            // The row's embededH5 address is the value that the WebView is expected to load.
            channels.insertAll(listOf(ChannelCategory(
                categoryId = "games", categoryTitle = "Games", categoryType = 5,
                embededH5 = "https://games.example.org/medals", channel = SdkStateHolder.traceId)))
        }
        // As FeedDispatchPresenter builds it for hiboard://feed/olympics?channel=push.
        val intent = Intent(app, OlympicsDetailActivity::class.java)
            .putExtra("channel", "push").putExtra("sceneCode", "").putExtra("sessionStartMode", "push")
            .putExtra("from_page_name", "route_page").putExtra("from_page_id", "F60")

        try {
            val controller = Robolectric.buildActivity(OlympicsDetailActivity::class.java, intent).setup()
            val activity = controller.get()
            // The active network from the shadow ConnectivityManager is paired with new
            // capabilities that carry only NET_CAPABILITY_VALIDATED.
            NetworkStateManager.onCapabilitiesChanged(
                app.getSystemService(android.net.ConnectivityManager::class.java)!!.activeNetwork!!,
                ShadowNetworkCapabilities.newInstance().also {
                    shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                })
            // The first idle runs what the network change posted, the sleep lets work off the main
            // thread finish, and the second idle runs whatever that work posted back.
            ShadowLooper.idleMainLooper()
            Thread.sleep(500)
            ShadowLooper.idleMainLooper()

            // single() fails if the view tree holds no WebView or more than one.
            val webView = webViewsIn(activity.window.decorView).single()
            assertEquals("https://games.example.org/medals", shadowOf(webView).lastLoadedUrl)
            // The page leaves the feed's network state as it closes (its observer outlives the test otherwise).
            controller.destroy()
        } finally {
            // Runs even when an assertion above fails.
            runBlocking { channels.deleteByChannel(SdkStateHolder.traceId) }
        }
    }

    /**
     * Depth-first search in child order. A WebView matches the first branch, so its own children
     * are never searched, even though WebView is itself a ViewGroup.
     */
    private fun webViewsIn(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViewsIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
