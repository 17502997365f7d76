package com.hihonor.intelligent.feature.person

import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.person.presentation.ui.MineSettingActivity
import com.hihonor.servicecore.utils.config.init
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppContext
import unnamed.MineUtils

/** The mine page's setting, bound through the person module's mapper: its switch shows the mine page. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: the app's start, which other tests run, leaves an observer of the switches
// that turns the mine page off on a phone that doesn't offer it (InfoCardInitializer.switchObserver).
@Config(application = StartExample.PlainApplication::class, instrumentedPackages = ["com.hihonor.intelligent.feature.person"])
class MineSettingActivityTest {

    @Test
    fun theSwitchStartsOffWithNoStoredStateAndTurningItOnShowsTheMinePage() {
        val app = RuntimeEnvironment.getApplication()
        // What the application does at its start.
        init(app)
        AppContext.globalContext = app
        AppContext.application = app
        MMKV.initialize(app)
        val activity = Robolectric.buildActivity(MineSettingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val mineSwitch = activity.binding.autoMineSwitch
        assertFalse(mineSwitch.isChecked)
        mineSwitch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.viewModel.stateLiveData.value!!.minePagerChecked!!)
        assertTrue(MineUtils.getIsMineSwitchOn())
    }
}
