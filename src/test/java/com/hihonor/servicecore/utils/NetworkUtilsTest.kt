/*
 * Sets the active network through the connectivity manager's Robolectric shadow and checks how
 * NetworkUtils names and reports it. Wi-Fi is named WIFI, mobile LTE 4G and mobile NR 5G. With no
 * active network the type is NONE and the connection is reported as down.
 */
package com.hihonor.servicecore.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class NetworkUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds a connected, available NetworkInfo. The subtype is the mobile radio technology and is
     * 0 for Wi-Fi.
     */
    private fun connect(type: Int, subtype: Int) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED)
        )
    }

    @Test
    fun networkTypeNamesTheConnection() {
        connect(ConnectivityManager.TYPE_WIFI, 0)
        assertEquals("WIFI", NetworkUtils.getNetworkType(context))
        // The same type with a different subtype changes the name, so for mobile the subtype
        // decides between 4G and 5G.
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)
        assertEquals("4G", NetworkUtils.getNetworkType(context))
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR)
        assertEquals("5G", NetworkUtils.getNetworkType(context))
    }

    @Test
    fun noActiveNetworkIsNotConnected() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network means there is no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(NetworkUtils.isNetworkConnected(context))
        assertEquals("NONE", NetworkUtils.getNetworkType(context))
        // A null context must give false rather than a crash.
        assertFalse(NetworkUtils.isNetworkConnected(null))
    }
}
