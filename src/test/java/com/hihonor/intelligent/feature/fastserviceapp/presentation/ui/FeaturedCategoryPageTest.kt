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

/** The quick-service page's featured tab lists the server's categories, each titled, with its services' names. */
@RunWith(StartExample.Runner::class)
class FeaturedCategoryPageTest {

    @Test
    fun aFeaturedCategoryShowsItsTitleAndServices() {
        LocalBoardServer.answer(
            "/sms/shelf/queryCategoryList/fastService/v1",
            """{"code":"1","data":{"categoryList":[{"categoryCode":"c10","categoryName":"Travel","categoryType":10}]}}"""
        )
        val services = (1..5).joinToString(",") {
            """{"iconInfo":{"iconBaseInfo":{"serviceId":"s$it"},"presentInfo":{"serviceName":"Ride $it"}},""" +
                """"launchInfo":{"extBizInfo":{"categoryCode":"c10","categoryType":"10"}},""" +
                """"linkInfo":{"linkList":[{"linkType":1,"h5Param":{"deepLink":"https://ride.example/$it"}}]}}"""
        }
        LocalBoardServer.answer("/sms/v1/shelf/select", """{"code":"1","data":{"serviceList":[$services]}}""")
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())

        val page = Robolectric.buildActivity(FastServiceAppActivity::class.java).setup().get()
        var shows = ""
        val deadline = System.currentTimeMillis() + 20_000
        while (!shows.contains("Ride 5") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
            shows = StartExample.texts(page.window.decorView)
        }
        assertTrue(shows, shows.contains("Travel") && (1..5).all { shows.contains("Ride $it") })
    }
}
