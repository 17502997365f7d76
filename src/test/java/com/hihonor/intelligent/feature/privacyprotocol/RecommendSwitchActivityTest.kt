package com.hihonor.intelligent.feature.privacyprotocol

import android.os.Looper
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.RecommendSwitchActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The personalised-recommendation switch page: its switch follows and sets the recommendation state. */
@RunWith(RobolectricTestRunner::class)
class RecommendSwitchActivityTest {

    @Test
    fun theSwitchStartsOnWithNoStoredStateAndTurningItOffTurnsTheRecommendationOff() {
        val app = RuntimeEnvironment.getApplication()
        // An earlier test of this run may have left the switch off in the shared switch cache.
        unnamed.SwitchStatusCache.cache.remove("hiboard_recommendationSwitch")
        @Suppress("UNCHECKED_CAST")
        (unnamed.SwitchesManager.switchesLiveData as androidx.lifecycle.MutableLiveData<com.hihonor.intelligent.switches.domain.model.Switches?>).value = null
        val activity = Robolectric.buildActivity(RecommendSwitchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val hwSwitch = activity.binding.hwSwitch
        assertTrue(hwSwitch.isChecked)
        hwSwitch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.viewModel.getSwitchStateLiveData().value!!.isRecommendOn)
    }
}
