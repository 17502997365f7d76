/*
 * Hands a status-bar click intent straight to the receiver twice, once before and once after the
 * privacy flag is stored in the multi-process store, and checks that only the second click reaches
 * the bus as the confirm event.
 */
package com.hihonor.feed.broadcast

import android.content.Intent
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FeedStatusBroadcastReceiverTest {
    @Test
    fun statusBarClickReachesTheBusOnlyOncePrivacyIsSigned() {
        val context = RuntimeEnvironment.getApplication()
        val seen = mutableListOf<String>()
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).observeForever { seen.add(it) }
        // Handed the intent directly: the board's manifest receiver for the same action needs the full DI start.
        val receiver = FeedStatusBroadcastReceiver()
        val click = Intent(FeedStatusBroadcastReceiver.clickStatusBarAction)

        receiver.onReceive(context, click)
        // Idling the main looper runs any delivery queued there before the list is checked, so an
        // empty list means nothing was posted.
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), seen)

        // After the "isAgree" key in the "privacy_status" store is set to true, the same intent
        // gets through.
        MMKV.mmkvWithID("privacy_status", MMKV.MULTI_PROCESS_MODE).encode("isAgree", true)
        receiver.onReceive(context, click)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("STATUS_BAR_CLICK_EVENT_CONFIRM"), seen)
    }
}
