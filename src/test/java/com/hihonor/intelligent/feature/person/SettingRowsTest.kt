package com.hihonor.intelligent.feature.person

import android.os.Looper
import com.hihonor.hiboard.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.person.presentation.ui.SettingActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings page labels its rows, and a switch that the user turns off stays off when the page opens again. */
@RunWith(StartExample.Runner::class)
class SettingRowsTest {

    @Test
    fun theLocationRowIsLabelledAndItsSwitchKeptOnReopening() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shows = StartExample.texts(page.window.decorView)
        assertTrue(shows, shows.contains(app.getString(R.string.personal_setting_location_switch)))
        assertTrue(shows, shows.contains(app.getString(R.string.personal_about_item_name)))

        val location = page.binding.locationSwitch
        assertTrue(location.isChecked)
        location.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        page.finish()

        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(again.binding.locationSwitch.isChecked)
    }
}
