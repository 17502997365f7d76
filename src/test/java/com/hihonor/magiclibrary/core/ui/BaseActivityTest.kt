/*
 * Starts the settings activity through Robolectric to reach behaviour it shares with the library's
 * other activities. The first test registers a receiver while SDK_INT reads as Android 13, then
 * finds it among the application's registered receivers with the not-exported bit still set. The
 * second test sets a bare root view and applies rotation 0, and expects no layout params to be
 * created.
 */
package com.hihonor.magiclibrary.core.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.Surface
import android.view.View
import com.hihonor.magiclibrary.mainpage.presentation.ui.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Receivers registered through the library's activities keep the export mode that their caller
 * asks for, and rotation margins leave a root view without margin params as it is.
 */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun notExportedFlagIsKeptBelowApi34() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {}
        }
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static final field, so ReflectionHelpers overwrites it. The finally block
        // restores the real value even if registration throws, because later tests in the same
        // process read it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.TIRAMISU)
        try {
            activity.registerReceiver(receiver, IntentFilter("com.hihonor.magiclibrary.REFRESH"), Context.RECEIVER_NOT_EXPORTED)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }

        // Robolectric lists receivers on the application's shadow, so last with an identity match
        // picks this receiver's entry.
        val registered = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .last { it.broadcastReceiver === receiver }
        // Masking checks only the not-exported bit, so any other flags added during registration
        // do not matter.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, registered.flags and Context.RECEIVER_NOT_EXPORTED)
    }

    @Test
    fun rotationLeavesARootViewWithoutMarginParamsAsItIs() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val root = View(activity)
        activity.setView(root)
        activity.setAllRotation(Surface.ROTATION_0)
        // A new View has no layout params, so null shows that rotation handling set none.
        assertNull(root.layoutParams)
    }
}
