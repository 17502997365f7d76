/*
 * Drives BlueToothPermissionActivity through one permission round. After setup it must have
 * requested fine location. A denial counts one refusal and shows its dialog, and a later grant
 * finishes the activity. The results are passed straight to onRequestPermissionsResult with
 * request code 1, in the order the activity would see them.
 */
package com.hihonor.intelligent.feature.bluetooth

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import com.hihonor.intelligent.feature.bluetooth.presentation.view.BlueToothPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Bluetooth battery card's location-permission screen, as the manifest declares it. */
@RunWith(RobolectricTestRunner::class)
class BlueToothPermissionActivityTest {

    @Test
    fun asksForLocationThenOffersSettingsOnRefusalAndClosesOnGrant() {
        val activity = Robolectric.buildActivity(BlueToothPermissionActivity::class.java).setup().get()
        // The main looper runs 500 ms ahead, so any request posted or delayed during setup has
        // been made before lastRequestedPermission is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])

        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(1, permissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(1, activity.refuseCount)
        assertTrue(activity.dialog!!.isShowing)

        activity.onRequestPermissionsResult(1, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(activity.isFinishing)
    }
}
