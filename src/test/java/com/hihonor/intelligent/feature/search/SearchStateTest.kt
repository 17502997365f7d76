package com.hihonor.intelligent.feature.search

import android.os.Looper
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SearchErrorViewModel
import unnamed.SearchViewModel2

/**
 * The search page's notice follows its model's state: each action the search manager dispatches
 * becomes one progress code (1 loading, 2 error, 8 shown), and an empty result posts the empty
 * notice instead.
 */
@RunWith(StartExample.Runner::class)
class SearchStateTest {

    @Test
    fun eachDispatchedActionBecomesItsProgressCode() {
        val model = SearchViewModel2()
        shadowOf(Looper.getMainLooper()).idle()
        val progress = model.resultState.progressLiveData

        model.dispatch(SearchErrorViewModel.ViewAction.LoadStarted)
        assertEquals(1, progress.value)
        model.dispatch(SearchErrorViewModel.ViewAction.ServerErrorOccurred)
        assertEquals(2, progress.value)
        model.dispatch(SearchErrorViewModel.ViewAction.LoadSucceeded)
        assertEquals(8, progress.value)

        model.dispatch(SearchErrorViewModel.ViewAction.EmptyContentDetected)
        assertEquals(8, progress.value)
        val empty = model.resultState.eventLiveData.value!!
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feature_search_content_is_empty), empty.text.toString())
    }
}
