package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BgBlurMenuManager
import unnamed.LocalBoardServer

/** The quick-service page's featured tab lists the server's categories, each titled, with its services' names. */
@RunWith(StartExample.Runner::class)
class FeaturedCategoryPageTest {

    private fun serveATravelCategory() {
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
    }

    private fun waitToShow(page: Activity, text: String): String {
        var shows = ""
        val deadline = System.currentTimeMillis() + 20_000
        while (!shows.contains(text) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
            shows = StartExample.texts(page.window.decorView)
        }
        return shows
    }

    @Test
    fun aFeaturedCategoryShowsItsTitleAndServices() {
        serveATravelCategory()
        val page = Robolectric.buildActivity(FastServiceAppActivity::class.java).setup().get()
        val shows = waitToShow(page, "Ride 5")
        assertTrue(shows, shows.contains("Travel") && (1..5).all { shows.contains("Ride $it") })
    }

    /** The page reopens on the sort tab and a configuration change comes before the featured tab is first shown. */
    @Test
    fun aLongPressOnAServiceOpensItsMenuAfterAnEarlyConfigurationChange() {
        serveATravelCategory()
        val controller = Robolectric.buildActivity(FastServiceAppActivity::class.java).setup()
        StartExample.taps(controller.get().getString(R.string.fast_service_title_sort))
        controller.recreate()
        val page = controller.get()
        page.onConfigurationChanged(page.resources.configuration)
        StartExample.taps(page.getString(R.string.fast_service_title_choice))
        waitToShow(page, "Ride 5")

        fun find(v: View): View? = if (v is TextView && v.text.toString() == "Ride 1") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var service = find(page.window.decorView)!!
        while (!service.isLongClickable) service = service.parent as View
        service.performLongClick()
        assertTrue(BgBlurMenuManager.isLongPress())
    }
}
