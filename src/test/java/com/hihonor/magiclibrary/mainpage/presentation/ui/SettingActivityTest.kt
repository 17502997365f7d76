package com.hihonor.magiclibrary.mainpage.presentation.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.start.StartExample
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.config.init
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.AppResourceRefreshUtils

/**
 * The library settings screen as MainViewManager.openSettings starts it from an expanded folder:
 * it offers only the more-recommendations switch, and turning it saves the setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class SettingActivityTest {

    @Before
    fun initServiceCore() {
        // The application initialises the service core (its logger's context) and MMKV, where the
        // library keeps its switches, before any screen.
        init(RuntimeEnvironment.getApplication())
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    @Test
    fun expandedFolderOpensTheMoreRecommendationsSwitchAndSavesIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)
            .putExtra("intentFrom", "ExpandFolderView")
        val activity = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()

        val switches = ArrayList<HwSwitch>()
        collectSwitches(activity.window.decorView, switches)
        assertEquals(listOf(3), switches.map { it.tag })

        val before = AppResourceRefreshUtils.isMoreRecommendChecked()
        switches[0].isChecked = !before
        assertEquals(!before, AppResourceRefreshUtils.isMoreRecommendChecked())
    }

    private fun collectSwitches(view: View, into: MutableList<HwSwitch>) {
        if (view is HwSwitch && view.id == R.id.magic_library_switch) into.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectSwitches(view.getChildAt(i), into)
    }
}
