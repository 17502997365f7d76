/*
 * Runs the calendar's settings screen twice through open(): the first screen turns the recommend
 * switch off and the main looper is drained so the change's posted work runs, then a fresh screen
 * is checked for both switches and the calendar's off-personal-rec value is read back.
 */
package com.hihonor.feed.ui.base

import android.content.Intent
import android.os.Looper
import android.widget.CompoundButton
import com.hihonor.feed.R
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.NetworkUtil2

/**
 * The calendar app's feed settings (channel calendarApp, as its detail page opens them): a switch
 * turned off there reopens off, and the calendar's requests then carry offPersonalRec 1.
 */
@RunWith(StartExample.Runner::class)
class CommonSettingActivityTest {
    /**
     * Each call builds and sets up a new screen with channel calendarApp and scene
     * calendarAlmanac; the earlier screen is left open.
     */
    private fun open(): CommonSettingActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, CommonSettingActivity::class.java)
            .putExtra("channel", "calendarApp").putExtra("sceneCode", "calendarAlmanac")
        return Robolectric.buildActivity(CommonSettingActivity::class.java, intent).setup().get()
    }

    @Test
    fun theCalendarsRecommendSwitchReopensOff() {
        open().findViewById<CompoundButton>(R.id.recommend_switch).isChecked = false
        // Drains the work the switch change posted before the second screen reads the setting.
        shadowOf(Looper.getMainLooper()).idle()

        val again = open()
        // Only the recommend switch was turned off, so the information switch still reopens on.
        assertTrue(again.findViewById<CompoundButton>(R.id.information_switch).isChecked)
        assertFalse(again.findViewById<CompoundButton>(R.id.recommend_switch).isChecked)
        // The channel type comes from "calendarApp", and the scene is calendarAlmanac, the same as
        // the screen's extras; 1 is the value for a calendar request with personal recommendation
        // off.
        assertEquals(1, NetworkUtil2.checkOffPersonalRec(NetworkUtil2.toChannelType("calendarApp"), "calendarAlmanac"))
    }
}
