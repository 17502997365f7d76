package com.hihonor.intelligent.feature.search

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.search.presentation.ui.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CardInfo2
import unnamed.SearchResultFragment
import unnamed.ServiceLocator

/**
 * The search page: the search box's tap goes to the search starter, which opens the page with the
 * box's card; the page shows the starter's hint with the results list in its frame, and going back
 * from a page that was not opened out of the box finishes it at once.
 */
@RunWith(StartExample.Runner::class)
class SearchActivityTest {

    @Test
    fun theSearchButtonOpensThePageWithItsHintAndBackFinishesIt() {
        val app = RuntimeEnvironment.getApplication()
        val card = CardInfo2().apply {
            tag = "searchFromBtn"
            description = "SBB"
            title = "hiboard_featured_icon_service_page"
        }

        // The quick-service page hands the search box's tap from its activity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.searchPageService.bindView(host, host, card, null)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, started.component!!.className)

        val controller = Robolectric.buildActivity(SearchActivity::class.java, started).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val searchView = activity.dataBinding.searchView
        assertEquals(app.getString(R.string.feature_search_btn_hint), searchView.editText?.hint.toString())
        val results = activity.supportFragmentManager.findFragmentById(R.id.search_frame_layout)
        assertTrue(results is SearchResultFragment)

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertFalse(activity.viewModel.searchWord.orEmpty().isNotEmpty())
        // The results fragment observes the shared search model until the page is destroyed.
        controller.destroy()
    }
}
