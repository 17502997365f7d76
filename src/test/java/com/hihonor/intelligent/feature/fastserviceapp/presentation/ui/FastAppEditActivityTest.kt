/*
 * Stubs the user's quick-service list and the category tab list on the local board server, then
 * opens the edit activity. It polls the page's text until the service name appears. The stubbed
 * service is in category travel, which the tab list names Travel.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalBoardServer

/** The edit page lists the user's quick apps that the server keeps for them, each under its name. */
@RunWith(StartExample.Runner::class)
class FastAppEditActivityTest {

    @Test
    fun theUsersQuickAppsShowTheirNames() {
        val app = RuntimeEnvironment.getApplication()
        // Both answers are registered and the board routed before the page is built, so the page's
        // first requests find them.
        LocalBoardServer.answer(
            "/uic/v3/fastService/list",
            """{"code":"1","data":{"customizeServices":[{"serviceId":"taxi-1","serviceName":"City taxi","categoryCode":"travel",""" +
                """"skipUrls":[{"actionType":"1","deepLink":"https://taxi.example/"}]}]}}"""
        )
        LocalBoardServer.answer(
            "/sms/v1/shelfCategory/categoryTab/list",
            """{"code":"1","data":{"serviceCategoryList":[{"serviceCategoryCode":"travel","serviceCategoryName":"Travel"}]}}"""
        )
        LocalBoardServer.routeTheBoardHere(app)

        val page = Robolectric.buildActivity(FastAppEditActivity::class.java).setup().get()
        var shows = ""
        val deadline = System.currentTimeMillis() + 20_000
        // Each round advances the main looper's clock by 100 ms so delayed posts run, and sleeps
        // so background work gets real time. The loop gives up after 20 seconds.
        while (!shows.contains("City taxi") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
            shows = StartExample.texts(page.window.decorView)
        }
        // The collected text is the failure message, showing what the page held at the deadline.
        assertTrue(shows, shows.contains("City taxi"))
    }
}
