package com.hihonor.batterycore.services

import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycore.services.api.BatteryConfigManager
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import unnamed.PermanentFactory

@RunWith(StartExample.Runner::class)
class BatteryConfigManagerTest {

    @Test
    fun syncConfigComesThroughTheDaggerChainAndFallsBackToThePresetWithoutAServer() {
        // The board loads its battery card as its card list does; the card sets the battery services up.
        PermanentFactory.bindView("PERMANENT", Permanent(cardId = "B1", serviceId = "S1", type = "1", serviceKey = "1")) { _, _, _ -> }
        val deadline = System.currentTimeMillis() + 10_000
        while (BatteryServiceManager.vm == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val config = runBlocking { BatteryConfigManager.getDefaultBatteryServices().getSyncBatteryConfig() }
        // No route server answers here, so the remote call fails and the prd preset is served.
        assertEquals("prd", config?.env)
        assertEquals("0", config?.versionCode)
        assertEquals(emptyList<Any>(), config?.supportDevices)
    }
}
