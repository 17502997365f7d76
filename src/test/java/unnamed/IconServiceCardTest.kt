package unnamed

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.fastapp.FastAppContentProvider
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start creates IconServiceCardInitializer from the module list; with the icon service card
 * shown (the default), it answers the board's fast-app provider. A service that another app records
 * as recently used through the provider is stored in the card's database and comes back from the
 * provider's recent list. Icon URLs fetched again within the day's refresh interval leave the time
 * of the last refresh as it was.
 */
@RunWith(StartExample.Runner::class)
class IconServiceCardTest {
    @Test
    fun aRecentServiceRecordedThroughTheProviderComesBackFromIt() {
        val app = RuntimeEnvironment.getApplication()
        ClosePolicy.setAgreed(true)
        shadowOf(Looper.getMainLooper()).idle()
        val authority = "com.hihonor.hiboard.provider.getFastAppInfo"
        Robolectric.setupContentProvider(FastAppContentProvider::class.java, authority)
        val uri = Uri.parse("content://$authority")
        val service = """{"serviceId":"weather-1","serviceUid":"u1","clickTime":"1700000000000",""" +
            """"serviceName":"Weather","actionList":"[]"}"""

        val saved = app.contentResolver.call(
            uri, "fast_apps_recent", service, Bundle().apply { putString("source", "servicecenter") }
        )
        assertEquals("10000", saved?.getString("resultCode"))

        val recent = app.contentResolver.call(uri, "query_fast_apps_recent", null, null)
        assertEquals("10000", recent?.getString("resultCode"))
        val list = recent!!.getString("resultData").orEmpty()
        assertTrue(list, list.contains("\"serviceId\":\"weather-1\"") && list.contains("Weather"))
    }

    @Test
    fun iconUrlsFetchedWithinTheRefreshIntervalKeepTheLastRefreshTime() {
        val app = RuntimeEnvironment.getApplication()
        ClosePolicy.setAgreed(true)
        shadowOf(Looper.getMainLooper()).idle()
        val refreshed = System.currentTimeMillis() - UPDATE_INTERVAL_MILLIS / 2
        SPUtils.save(app, APP_ICON_URL_SP_KEY, APP_ICON_URL_SP_LAST_UPDATE_TIME_KEY, refreshed)

        runBlocking { AppIconUrlProvider().fetchAppIcons(listOf("com.example.weather")) }

        assertEquals(refreshed, SPUtils.getLong(app, APP_ICON_URL_SP_KEY, APP_ICON_URL_SP_LAST_UPDATE_TIME_KEY, 0L))
    }
}
