/*
 * Points the board's network at LocalBoardServer with one canned booth answer. It then opens
 * SearchActivity from the intent that the search button's bindView started on a plain
 * FragmentActivity host, and waits for the popular-services list to fill. The test ends by typing
 * a word, and destroys the controller so the activity does not outlive it.
 */
package unnamed

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.search.presentation.ui.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The search page opens with its box empty: under the hidden results it shows the popular
 * services that the booth server lists for the search page (each service with a page to open),
 * and a typed word hides them behind the results.
 */
@RunWith(StartExample.Runner::class)
class SearchDefaultFragmentTest {
    @Test
    fun withTheBoxEmptyThePageShowsThePopularServices() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        // One popular-service list holding one service with one skip URL, so the recycler is
        // expected to hold exactly one row, titled "Parcel tracking".
        LocalBoardServer.answer(
            "/sor/v1/boothOperation/queryServiceList",
            """{"code":"0","success":true,"data":{"boothOperationServiceListDtoList":[{"clientId":"SERVICE_CENTER_POPULAR_SERVICE",""" +
                """"serviceList":[{"serviceId":"s1","serviceName":"Parcel tracking","skipUrls":[{"actionType":"1","deepLink":"https://example.com/parcel"}]}]}]}}"""
        )
        val card = CardInfo2().apply {
            tag = "searchFromBtn"
            description = "SBB"
            title = "hiboard_featured_icon_service_page"
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.searchPageService.bindView(host, host, card, null)
        val controller = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val activity = controller.get()

        // Waits until the booth query has reached the local server before looking at the
        // fragments.
        assertNotNull(LocalBoardServer.awaitRequest("queryServiceList"))
        val fragments = activity.supportFragmentManager.fragments
        val popular = fragments.single { it is SearchDefaultFragment }
        val recycler = popular.requireView().findViewById<RecyclerView>(R.id.fast_service_recycler)
        // The list fills in the background, so the main looper is advanced 50 ms at a time, with a
        // short real sleep between rounds, for up to ten seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while ((recycler.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // Measuring the recycler and laying it out at 1080 by 600 creates its child views, which
        // getChildAt(0) then reads.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 600)
        assertFalse(popular.isHidden)
        assertTrue(fragments.single { it is SearchResultFragment }.isHidden)
        assertEquals(1, recycler.adapter?.itemCount)
        assertEquals("Parcel tracking", recycler.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())

        // Typing into the search box is expected to hide the popular fragment once the main looper
        // has run.
        activity.dataBinding.searchView.setEditText("parcel")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(popular.isHidden)
        controller.destroy()
    }
}
