/*
 * Serves a two-entry more list for the travel category and launches the more-list activity through
 * its own launch helper from a plain activity. The page is then built from the captured intent, so
 * the category reaches it as real extras. It waits for the shared brief, then checks both names.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.app.Activity
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ServiceCategory
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CategoryEntity
import unnamed.LocalBoardServer

/**
 * A category's "more" list, opened as the quick-service page's category title opens it, shows
 * each service that the server lists under its name, over its brand and brief.
 */
@RunWith(StartExample.Runner::class)
class FastAppMoreListActivityTest {

    /**
     * Each entry holds a service id, a name and the brief Rides under presentInfo, plus one H5
     * link of type 1 to the service's own host.
     */
    private fun service(id: String, title: String) =
        """{"iconInfo":{"iconBaseInfo":{"serviceId":"$id"},"presentInfo":{"serviceName":"$title","brief":"Rides"}},""" +
            """"linkInfo":{"linkList":[{"linkType":1,"h5Param":{"deepLink":"https://$id.example/"}}]}}"""

    @Test
    fun theMoreListNamesItsServices() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.answer(
            "/sms/v1/shelf/queryCategoryMore",
            """{"code":"1","data":{"serviceList":[${service("taxi-1", "City taxi")},${service("bus-2", "Night bus")}]}}"""
        )
        LocalBoardServer.routeTheBoardHere(app)

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Under Robolectric, launch only records the intent on the caller. The next line takes it
        // and builds the page from it, extras included.
        FastAppMoreListActivity.launch(caller, CategoryEntity.ServiceCategoryTitleEntity(ServiceCategory("travel", 1, "Travel", null, null)))
        val page = Robolectric.buildActivity(FastAppMoreListActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        var shows = ""
        val deadline = System.currentTimeMillis() + 20_000
        // Waits for Rides, the brief both entries share, so the loop ends once any row is bound.
        while (!shows.contains("Rides") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
            shows = StartExample.texts(page.window.decorView)
        }
        // One more full idle and a fresh read give rows still pending after the wait a chance to
        // bind before both names are checked.
        shadowOf(Looper.getMainLooper()).idle()
        shows = StartExample.texts(page.window.decorView)
        assertTrue(shows, shows.contains("City taxi") && shows.contains("Night bus"))
    }
}
