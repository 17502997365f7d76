package unnamed

import android.os.Looper
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A category page of the quick-service page asks its view model for its apps: a category that the
 * shared store already holds is shown from the store at once, with no local or remote load.
 */
@RunWith(RobolectricTestRunner::class)
class FastAppCategoryViewModelTest {
    private val category = "test_category"

    @After
    fun clearStore() {
        ServiceLocator2.kvStore.categoryLiveDataMap.remove(category)
    }

    @Test
    fun aCategoryThatTheStoreHoldsIsShownFromTheStore() {
        val apps = listOf(FastApp("s1", null, null, "Taxi", null, category, null, null, null, emptyList()))
        ServiceLocator2.kvStore.setCategoryApps(category, apps)
        val viewModel = FastAppCategoryViewModel()
        val states = mutableListOf<FastAppCategoryViewModel.UiState>()
        viewModel.uiState.observeForever { state: FastAppCategoryViewModel.UiState? -> state?.let(states::add) }

        viewModel.refreshFastAppList(category)
        val deadline = System.currentTimeMillis() + 5000
        while (states.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf(FastAppCategoryViewModel.UiState.RefreshSuccess(apps, false)), states)
        assertEquals(apps, viewModel.fastAppLiveData(category)?.value)
    }
}
