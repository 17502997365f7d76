/*
 * Follows the default-page choice across two activity instances. A fresh page has the service
 * option checked, and choosing the mine option takes a confirm dialog. The chosen name is written
 * to the "HIBOARD_MINE_FILE" MMKV store, and a second instance reads it back to check the mine
 * option.
 */
package com.hihonor.intelligent.feature.person

import android.app.AlertDialog
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.person.presentation.ui.DefaultPageSettingActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Choosing the mine page as the default page, confirmed, is what the page shows and keeps when it opens again. */
@RunWith(StartExample.Runner::class)
class DefaultPageSettingActivityTest {

    /**
     * Reads the multi-process MMKV store directly, so the check does not go through the activity's
     * own state.
     */
    private fun stored() = MMKV.mmkvWithID("HIBOARD_MINE_FILE", MMKV.MULTI_PROCESS_MODE).decodeString("default_page_name")

    @Test
    fun theConfirmedMinePageStaysTheDefault() {
        val page = Robolectric.buildActivity(DefaultPageSettingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Before any choice, the service option is the checked one.
        assertTrue(page.binding.serviceCheck.isChecked)

        page.binding.mineCheck.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("mine_page", stored())
        page.finish()

        // A new instance can only show mine checked by reading the stored choice, not the first
        // page's memory.
        val again = Robolectric.buildActivity(DefaultPageSettingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(again.binding.mineCheck.isChecked)
        assertEquals("mine_page", stored())
    }
}
