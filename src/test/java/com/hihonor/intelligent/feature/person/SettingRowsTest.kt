package com.hihonor.intelligent.feature.person

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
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

/**
 * The settings page labels its rows, and a switch that the user turns off stays off when the page opens again;
 * the restore row's button, which the row's own tap handles, opens the restore dialog when the user touches it.
 */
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

    @Test
    fun touchingTheRestoreButtonOpensTheRestoreDialog() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        touch(page.binding.btnRecover)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        val shows = StartExample.texts(dialog.window!!.decorView)
        assertTrue(shows, shows.contains(app.getString(R.string.personal_recover_default_layout)))
    }

    /** A finger's down and up at the middle of [view], through its window as the screen delivers them. */
    private fun touch(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, action, x, y, 0))
        }
    }
}
