package com.hihonor.feed.ui.page.selected

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.hihonor.feed.R
import com.hihonor.feed.ui.FeedMainActivity
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseViewModel
import unnamed.PageBaseManager

/**
 * The feed's main page on a device with no network: its selected channel's page shows its
 * no-network state, and a tap on it asks again.
 *
 * In a sandbox of its own: the feed keeps the network state that it read (none) for the process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.hihonor.feed.ui.page.selected"])
class FeedSelectedPageOfflineTest {
    @Test
    fun offlineThePageShowsNoNetworkAndItsRetryAsksAgain() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(FeedMainActivity::class.java).setup().get()
        val noNetwork = activity.getString(R.string.notice_view_network_disconnected)
        var shown = ""
        for (attempt in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = StartExample.texts(activity.window.decorView)
            if (shown.contains(noNetwork)) break
            Thread.sleep(50)
        }
        assertTrue(shown, shown.contains(activity.getString(R.string.notice_view_wifi_error_btn_setting)))
        val states = mutableListOf<BaseViewModel.ViewState>()
        (FeedMainPager.getInstance()!!.feedPages!![0].pageManager as PageBaseManager).viewModel!!.state.observeForever { states.add(it) }
        states.clear()

        StartExample.taps(noNetwork)

        assertTrue(states.toString(), states.any { it is BaseViewModel.ViewState.RefreshFailureState })
        assertTrue(StartExample.texts(activity.window.decorView).contains(noNetwork))
    }
}
