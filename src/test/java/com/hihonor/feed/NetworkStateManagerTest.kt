/*
 * Checks that an availability observer hears the value stored before it registered and then each
 * change, and that with no stored state the availability query falls back to the platform's
 * network.
 */
package com.hihonor.feed

import android.os.Looper
import androidx.lifecycle.Observer
import com.hihonor.feed.utils.NetworkStateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkStateManagerTest {

    @Test
    fun observersHearTheNetworkGoAndAnUnknownStateIsCheckedDirectly() {
        val seen = mutableListOf<Boolean>()
        val observer = Observer<Boolean> { seen.add(it) }
        // Set before observing: another test may have left the state unknown (null).
        NetworkStateManager.writeAvailability(true)
        NetworkStateManager.observeAvailability(observer)
        NetworkStateManager.onUnavailable()
        // Idling the main looper runs any delivery queued there before the list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), seen)
        // The manager is a shared object, so the observer is removed to keep it from hearing the
        // reset below or writes in other tests.
        NetworkStateManager.removeAvailabilityObserver(observer)

        // Robolectric's default network is connected.
        NetworkStateManager.writeAvailability(null)
        assertTrue(NetworkStateManager.isNetworkAvailable2())
    }
}
