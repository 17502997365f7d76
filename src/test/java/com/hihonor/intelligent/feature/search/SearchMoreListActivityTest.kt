/*
 * Seeds the shared search view model with two quick-service results, then builds a
 * SearchMoreAdapter row and clicks it. It opens the activity that the click started and checks its
 * title and that its list holds both results. The try/finally resets the shared LiveData so that
 * later tests in the same process do not see these results.
 */
package com.hihonor.intelligent.feature.search

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import com.hihonor.intelligent.feature.search.presentation.ui.activity.SearchMoreListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.SearchMoreAdapter
import unnamed.ServiceLocator2

/**
 * The "more" row under the quick-service results opens the group's full list with the results
 * the search holds.
 */
@RunWith(StartExample.Runner::class)
class SearchMoreListActivityTest {

    @Test
    fun theMoreRowOpensTheQuickServicesOfTheShownResults() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // An all-null model is enough, since only the item count is checked. The same instance
        // appears twice in the list.
        val service = UniformModel(null, null, null, null, null, null, null, null, null)
        val results = ServiceLocator2.searchViewModel.primaryInfo
        results.value = SearchFullInfo(quickService = listOf(service, service), miniGame = emptyList())
        try {
            // The arguments 1, null and "6" are passed as they stand.
            val more = SearchMoreAdapter(host, 1, null, "6")
            // The view holder is created under a throwaway FrameLayout with view type 0. Clicking
            // its itemView starts the activity, which the host's shadow records.
            more.onCreateViewHolder(FrameLayout(host), 0).itemView.performClick()
            val started = shadowOf(host).nextStartedActivity
            assertEquals(SearchMoreListActivity::class.java.name, started.component!!.className)

            val list = Robolectric.buildActivity(SearchMoreListActivity::class.java, started).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(host.getString(R.string.fastapp_fragment_title), list.dataBinding.tvTitle.text.toString())
            // The count of 2 matches the two quickService entries. miniGame is empty.
            assertEquals(2, list.dataBinding.rvMore.adapter!!.itemCount)
        } finally {
            // Runs even when an assertion fails, so the shared model is always cleared.
            results.value = null
        }
    }
}
