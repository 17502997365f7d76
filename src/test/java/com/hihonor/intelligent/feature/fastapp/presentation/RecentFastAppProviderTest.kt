package com.hihonor.intelligent.feature.fastapp.presentation

import android.os.Bundle
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.ClosePolicy
import unnamed.FastAppCallHandlerFactory

/**
 * The quick-app floor's provider handler (what the getFastAppInfo provider answers with while the
 * board's configuration chooses the quick-app floor): another app saves a recent quick app and is
 * told that it was saved.
 */
@RunWith(StartExample.Runner::class)
class RecentFastAppProviderTest {

    @Test
    fun aRecentQuickAppIsSavedAndTheCallerToldSo() {
        ClosePolicy.setAgreed(true)
        val handler = FastAppCallHandlerFactory().create()
        val app = """{"serviceId":"taxi-1","serviceName":"City taxi","categoryId":"travel"}"""
        val answer = handler("com.example.caller", "fast_apps_recent", app, Bundle().apply { putString("source", "test") })
        assertEquals("10000", answer?.getString("resultCode"))
    }
}
