/*
 * Checks the personalised-recommendation switch from the view down to storage. The switch starts
 * on, and one click turns it off in the view model's state. The value "off" is written under
 * "hiboard_recommendationSwitch" in the "honor_feed_id_multi" MMKV store.
 */
package com.hihonor.intelligent.feature.person

import android.os.Looper
import com.hihonor.intelligent.feature.person.presentation.ui.SettingActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings page, bound through the person module's mapper: its switch turns the personalised recommendation off. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun theRecommendationSwitchStartsOnAndTurningItOffStoresOff() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Idling lets the view model's first state reach the views before isChecked is read.
        shadowOf(Looper.getMainLooper()).idle()

        val recommendation = activity.binding.personalizedRecommendationSwitch
        assertTrue(recommendation.isChecked)
        recommendation.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Checks the live data as well as the view, so the click must have reached the view model.
        assertFalse(activity.viewModel.settingStateLiveData.value!!.recommendChecked!!)
        // The switch is stored as a string, so the assertion compares it with "off".
        val stored = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
            .decodeString("hiboard_recommendationSwitch")
        assertEquals("off", stored)
    }
}
