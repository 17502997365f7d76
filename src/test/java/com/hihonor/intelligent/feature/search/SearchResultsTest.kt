package com.hihonor.intelligent.feature.search

import android.os.Looper
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.search.presentation.ui.activity.SearchActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CardInfo2
import unnamed.LocalBoardServer
import unnamed.ServiceLocator

/**
 * A word typed into the search page's box is searched on the server: the page lists the quick
 * services that it finds under their section's title, each icon under its name. (Mini games are
 * listed from the maker's API level 33 only, which this plain device does not report.)
 */
@RunWith(StartExample.Runner::class)
class SearchResultsTest {

    private fun icon(name: String, tags: String) =
        """{"baseInfo":{"resourceType":"icon_service"},"iconInfo":{"iconBaseInfo":{"serviceId":"$name","tags":[$tags]},""" +
            """"presentInfo":{"serviceName":"$name"}},"linkInfo":{"linkList":[{"linkType":1}]}}"""

    @Test
    fun aTypedWordShowsTheQuickServicesFound() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.answer(
            "/sms/v5/search/fullTextSearch",
            """{"code":"1","data":{"resourceList":[${icon("City taxi", "")},${icon("Taxi dash", "\"serviceMiniGame\"")}]}}"""
        )
        LocalBoardServer.routeTheBoardHere(app)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.searchPageService.bindView(host, host, CardInfo2().apply { tag = "searchFromBtn" }, null)
        val controller = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val page = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        page.dataBinding.searchView.editText!!.setText("taxi")
        assertNotNull(LocalBoardServer.awaitRequest("fullTextSearch"))
        var shows = ""
        val deadline = System.currentTimeMillis() + 20_000
        while (!shows.contains("City taxi") && System.currentTimeMillis() < deadline) {
            // The results list applies what arrives 100 ms later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            shows = StartExample.texts(page.window.decorView)
        }
        assertTrue(shows, shows.contains("City taxi"))
        assertTrue(shows, shows.contains(app.getString(com.hihonor.hiboard.R.string.fastapp_fragment_title)))
        // The results fragment observes the shared search model until the page is destroyed.
        controller.destroy()
    }
}
