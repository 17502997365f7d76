/*
 * Builds SettingViewModel under Robolectric and checks both its LiveData state and the
 * multi-process MMKV store that holds the recommendation switch.
 */
package unnamed

import android.os.Looper
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The setting page's view model: the recommendation switch starts on and turning it off is kept. */
@RunWith(RobolectricTestRunner::class)
class SettingViewModelTest {

    @Test
    fun theRecommendationSwitchStartsOnAndTurningItOffIsStoredForEveryProcess() {
        val app = RuntimeEnvironment.getApplication()

        val viewModel = SettingViewModel()
        assertEquals(true, viewModel.settingStateLiveData.value!!.recommendChecked)

        // The store and the LiveData are read only after idling the main looper, in case the
        // change is posted there. The switch is kept as the string "off".
        viewModel.changePersonalizedRecommendationState(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, viewModel.settingStateLiveData.value!!.recommendChecked)
        assertEquals(
            "off",
            MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
                .getString("hiboard_recommendationSwitch", null)
        )
    }
}
