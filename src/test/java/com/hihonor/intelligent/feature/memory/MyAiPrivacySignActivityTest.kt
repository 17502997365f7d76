/*
 * Drives the sign screen through its dialog: the consent flag is cleared, a bus observer collects
 * notices, the built activity shows a dialog whose agree button is tapped, and the flag, the
 * notice list and finishing are then checked.
 */
package com.hihonor.intelligent.feature.memory

import android.view.View
import android.widget.TextView
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.memory.presentation.ui.MyAiPrivacySignActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.MemoryMmkvManager

/** The memory's sign screen: agreeing stores the consent, tells the waiting card, and closes. */
@RunWith(StartExample.Runner::class)
class MyAiPrivacySignActivityTest {
    @Test
    fun agreeingStoresTheConsentAndPostsTheCompletedNotice() {
        // Clearing the flag first means the later true check can only pass if the agree tap set
        // it.
        MemoryMmkvManager.setAiPrivacyWindow(false)
        val notices = mutableListOf<String>()
        // observeForever needs no lifecycle owner, so every post on this channel is collected for
        // the whole test.
        LiveEventBus.get("authorize_notice", String::class.java).observeForever { notices.add(it) }

        val activity = Robolectric.buildActivity(MyAiPrivacySignActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.userContent_tv).text.isNotEmpty())
        dialog.findViewById<View>(R.id.agree_btn).performClick()
        // Runs queued main-looper work, so any post or finish that the click schedules has
        // happened before the asserts.
        ShadowLooper.idleMainLooper()

        assertTrue(MemoryMmkvManager.isAiPrivacyWindow())
        // Comparing the whole list also fails on a duplicate or extra notice.
        assertEquals(listOf("complete_authorized_notice"), notices)
        assertTrue(activity.isFinishing)
    }
}
