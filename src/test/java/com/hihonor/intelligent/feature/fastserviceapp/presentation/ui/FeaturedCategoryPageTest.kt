/*
 * One helper serves the featured tab's category list, its selected services and the category's
 * more list; the tests then open the quick-service page and read what it shows. Text checks poll
 * the view tree. Icon checks write a red PNG to the cache directory and serve its path as the icon
 * URL under native graphics. They poll until the loaded bitmap's centre is red, then expect a
 * clear corner pixel. One test switches tab, recreates the page and delivers a configuration
 * change before long-pressing a row.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.BgBlurMenuManager
import unnamed.ClosePolicy
import unnamed.LocalBoardServer

/** The quick-service page's featured tab lists the server's categories, each titled, with its services' names; service icons show with rounded corners. */
@RunWith(StartExample.Runner::class)
class FeaturedCategoryPageTest {

    /** A shelf (type 0) lists its first three services in rows under the others' icons. */
    private fun serveATravelCategory(type: Int = 10, count: Int = 5, icon: String = "") {
        // Category c10, named Travel. Its type goes in as a number here and as a string in each
        // service's extBizInfo.
        LocalBoardServer.answer(
            "/sms/shelf/queryCategoryList/fastService/v1",
            """{"code":"1","data":{"categoryList":[{"categoryCode":"c10","categoryName":"Travel","categoryType":$type}]}}"""
        )
        // Builds count entries, s1 through sN and named Ride 1 through Ride N, each with the icon
        // path and an H5 link. With the default count of five, Ride 5 is the last.
        val services = (1..count).joinToString(",") {
            """{"iconInfo":{"iconBaseInfo":{"serviceId":"s$it"},"presentInfo":{"serviceName":"Ride $it","iconUrl":"$icon"}},""" +
                """"launchInfo":{"extBizInfo":{"categoryCode":"c10","categoryType":"$type"}},""" +
                """"linkInfo":{"linkList":[{"linkType":1,"h5Param":{"deepLink":"https://ride.example/$it"}}]}}"""
        }
        // The same entries answer both the featured selection and the category's more list.
        LocalBoardServer.answer("/sms/v1/shelf/select", """{"code":"1","data":{"serviceList":[$services]}}""")
        LocalBoardServer.answer("/sms/v1/shelf/queryCategoryMore", """{"code":"1","data":{"serviceList":[$services]}}""")
        // The board is routed after the answers are registered, before any page is built.
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())
    }

    /**
     * Polls the page's text for up to 20 seconds and returns what it read last, which callers use
     * as a failure message.
     */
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

    /** A red square icon file, as a service's icon. */
    private fun redIcon(): String = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "red.png").apply {
        // A 48 by 48 ARGB bitmap filled red, written as PNG at quality 100. The returned path is
        // what the server hands out as the icon URL.
        outputStream().use {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }.path

    /** The bitmap that the first icon view in [list] shows once the red icon has loaded (not its placeholder). */
    private fun shownIcon(page: Activity, list: Int = android.R.id.content): Bitmap? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
            // Finds the first icon view inside list; with the default, the whole content view is
            // searched.
            val drawable = page.findViewById<View>(list)?.findViewById<ImageView>(R.id.iv_service_icon)?.drawable
            // A crossfade from the placeholder leaves a TransitionDrawable whose second layer
            // holds the loaded image; otherwise the drawable itself is read.
            val shown = ((drawable as? TransitionDrawable)?.getDrawable(1) ?: drawable).let { it as? BitmapDrawable }?.bitmap
            // Only a red centre counts, so placeholders are skipped; the caller checks the corner.
            if (shown != null && shown.getPixel(shown.width / 2, shown.height / 2) == Color.RED) return shown
        }
        // Null at the deadline makes the caller's !! throw.
        return null
    }

    @Test
    fun aFeaturedCategoryShowsItsTitleAndServices() {
        serveATravelCategory()
        val page = Robolectric.buildActivity(FastServiceAppActivity::class.java).setup().get()
        val shows = waitToShow(page, "Ride 5")
        // The title and all five names must show.
        assertTrue(shows, shows.contains("Travel") && (1..5).all { shows.contains("Ride $it") })
    }

    /** The page reopens on the sort tab and a configuration change comes before the featured tab is first shown. */
    @Test
    fun aLongPressOnAServiceOpensItsMenuAfterAnEarlyConfigurationChange() {
        serveATravelCategory()
        val controller = Robolectric.buildActivity(FastServiceAppActivity::class.java).setup()
        // The sort tab is tapped first so that recreate restores it and not the featured tab.
        StartExample.taps(controller.get().getString(R.string.fast_service_title_sort))
        controller.recreate()
        val page = controller.get()
        // Delivered by hand, with the current configuration, before the featured tab is tapped.
        page.onConfigurationChanged(page.resources.configuration)
        StartExample.taps(page.getString(R.string.fast_service_title_choice))
        waitToShow(page, "Ride 5")

        // Depth-first search for the TextView reading Ride 1.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == "Ride 1") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var service = find(page.window.decorView)!!
        // Climbs from that text to the first ancestor that accepts long clicks, which receives the
        // press.
        while (!service.isLongClickable) service = service.parent as View
        service.performLongClick()
        assertTrue(BgBlurMenuManager.isLongPress())
    }

    /** A found service's icon is drawn with rounded corners: its corner pixel is clear. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSearchResultsIconHasRoundedCorners() {
        // The search reply holds one result whose small icon URL is the red file's path.
        LocalBoardServer.answer("/sms/v1/search/fullTextSearchByType",
            """{"code":"1","data":[{"serviceId":"taxi-1","serviceName":"Taxi","picIconSmallUrl":"${redIcon()}",""" +
                """"linkList":[{"linkType":1,"link":"https://taxi.example"}],"tags":[]}]}""")
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())
        ClosePolicy.setProtocolAgreed(RuntimeEnvironment.getApplication(), true)
        val page = Robolectric.buildActivity(FastAppSearchActivity::class.java).setup().get()
        // Typing the keyword is enough to start the search; nothing is submitted.
        page.binding.searchView.getEditText()!!.setText("taxi")
        // A rounded corner leaves pixel 0,0 transparent, with alpha 0.
        assertEquals(0, Color.alpha(shownIcon(page)!!.getPixel(0, 0)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFeaturedServicesIconHasRoundedCorners() {
        // Type 0 is the shelf layout. With eight services, three go to rows and the rest to the
        // icon grid, where the icon is looked up.
        serveATravelCategory(type = 0, count = 8, icon = redIcon())
        val page = Robolectric.buildActivity(FastServiceAppActivity::class.java).setup().get()
        assertEquals(0, Color.alpha(shownIcon(page, R.id.rv_service_grid)!!.getPixel(0, 0)))
    }

    /** More services than the tab shows: its "more" opens the category's list, whose icons are rounded too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMoreListsServiceIconHasRoundedCorners() {
        // Six services, while the wait below is only for Ride 5.
        serveATravelCategory(count = 6, icon = redIcon())
        val tab = Robolectric.buildActivity(FastServiceAppActivity::class.java).setup().get()
        waitToShow(tab, "Ride 5")
        // Tapping the more label records an intent on the tab activity, and the more-list page is
        // built from it.
        StartExample.taps(tab.getString(R.string.fastapp_featured_more))
        val page = Robolectric.buildActivity(FastAppMoreListActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        assertEquals(0, Color.alpha(shownIcon(page)!!.getPixel(0, 0)))
    }
}
