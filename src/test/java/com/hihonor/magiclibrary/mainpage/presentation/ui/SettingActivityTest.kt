/*
 * Opens the settings screen with intentFrom set to ExpandFolderView and collects every HwSwitch
 * that carries the library's switch id. It checks the visible texts, then flips the one switch and
 * reads the stored setting back through AppResourceRefreshUtils.
 */
package com.hihonor.magiclibrary.mainpage.presentation.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.start.StartExample
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppResourceRefreshUtils

/**
 * The library settings screen as MainViewManager.openSettings starts it from an expanded folder:
 * it offers only the more-recommendations switch, and turning it saves the setting; the folder
 * layout section is hidden, heading and all.
 */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun expandedFolderOpensTheMoreRecommendationsSwitchAndSavesIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)
            .putExtra("intentFrom", "ExpandFolderView")
        val activity = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()

        val switches = ArrayList<HwSwitch>()
        collectSwitches(activity.window.decorView, switches)
        // Switches are told apart by their tag, so a list holding only 3 means just that switch is
        // shown.
        assertEquals(listOf(3), switches.map { it.tag })
        val shows = StartExample.texts(activity.window.decorView)
        // The collected texts are passed as the failure message, so a failing run prints what the
        // screen showed.
        assertFalse(shows, shows.contains(activity.getString(R.string.magic_library_folder_layout)))

        val before = AppResourceRefreshUtils.isMoreRecommendChecked()
        // Flipping from the stored value keeps the test valid whichever way an earlier run left
        // the setting.
        switches[0].isChecked = !before
        assertEquals(!before, AppResourceRefreshUtils.isMoreRecommendChecked())
    }

    /**
     * Walks the view tree depth-first in child order, so switches are added in the order they
     * appear in the hierarchy.
     */
    private fun collectSwitches(view: View, into: MutableList<HwSwitch>) {
        if (view is HwSwitch && view.id == R.id.magic_library_switch) into.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectSwitches(view.getChildAt(i), into)
    }
}
