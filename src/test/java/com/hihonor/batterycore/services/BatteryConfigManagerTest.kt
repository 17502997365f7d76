package com.hihonor.batterycore.services

import com.hihonor.batterycore.services.api.BatteryConfigManager
import com.hihonor.hiboard.start.StartExample
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class BatteryConfigManagerTest {

    @Test
    fun syncConfigComesThroughTheDaggerChainAndFallsBackToThePresetWithoutAServer() {
        BatteryConfigManager.initBaseApi(RuntimeEnvironment.getApplication())
        val config = runBlocking { BatteryConfigManager.getDefaultBatteryServices().getSyncBatteryConfig() }
        // No route server answers here, so the remote call fails and the prd preset is served.
        assertEquals("prd", config?.env)
        assertEquals("0", config?.versionCode)
        assertEquals(emptyList<Any>(), config?.supportDevices)
    }
}
