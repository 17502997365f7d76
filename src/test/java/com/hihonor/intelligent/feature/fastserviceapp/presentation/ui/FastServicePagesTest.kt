/*
 * Builds each quick-service activity in Robolectric with no server stubs and drives it by clicks
 * and typed text. It covers the service page's edit button, the edit page's search bar, and the
 * search page's keyword and back handling, plus one JSON conversion. Started activities are read
 * from the application's shadow, and each test runs with the protocol agreed.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.os.Looper
import android.view.View
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppSearchService
import com.hihonor.servicecore.utils.MoshiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ClosePolicy

/** The quick-service pages, bound through the fastserviceapp mapper: the page opens the edit page, which opens the search page. */
@RunWith(RobolectricTestRunner::class)
class FastServicePagesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The board's agreement is signed: the search page closes at once without it.
        ClosePolicy.setProtocolAgreed(app, true)
    }

    /**
     * Runs every task already posted to the main looper, such as the fragment transaction the tag
     * check below relies on.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The pages drop a tap that follows another tap within 800 ms (of any test), as a double tap. */
    private fun tap(view: View) {
        // 850 ms clears the 800 ms window with 50 ms to spare, since the previous tap may have
        // come from another test.
        Thread.sleep(850)
        view.performClick()
    }

    @Test
    fun theServicePagesEditButtonOpensTheEditPage() {
        val activity = Robolectric.buildActivity(FastServiceAppActivity::class.java).setup().get()
        idle()
        // The page hosts FastServiceFragment under the tag fast_app_tag once pending work has run.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("fast_app_tag") is FastServiceFragment)

        tap(activity.findViewById(R.id.fast_service_edit_vertical))
        assertEquals(FastAppEditActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun theEditPagesSearchBarOpensTheSearchPageWithTheEdits() {
        val activity = Robolectric.buildActivity(FastAppEditActivity::class.java).setup().get()
        idle()

        tap(activity.binding.relativeSearch)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(FastAppSearchActivity::class.java.name, started.component?.className)
        // The edit page passes its current edits as a string extra, which is present here even
        // though nothing was edited.
        assertNotNull(started.getStringExtra("localEditData"))
    }

    @Test
    fun theTypedWordIsTheKeywordAndBackClearsItBeforeLeaving() {
        val activity = Robolectric.buildActivity(FastAppSearchActivity::class.java).setup().get()
        idle()

        // Setting the text updates the view model's keyword at once, with no idle needed.
        activity.binding.searchView.getEditText()!!.setText("taxi")
        assertEquals("taxi", activity.viewModel.keyword.value)
        // The first back press, with a keyword set, clears it and keeps the page open. Only the
        // second, on an empty keyword, finishes it once the looper idles.
        activity.onBackPressed()
        assertEquals("", activity.viewModel.keyword.value)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSearchResultWithoutANameConvertsWithAnEmptyName() {
        // serviceName is absent from the JSON, and convertFastApp turns it into an empty string,
        // not null.
        val service = MoshiUtils.moshiBuild.adapter(FastAppSearchService::class.java)
            .fromJson("""{"serviceId":"taxi-1","brandName":"City"}""")!!
        assertEquals("", service.convertFastApp().serviceName)
    }
}
