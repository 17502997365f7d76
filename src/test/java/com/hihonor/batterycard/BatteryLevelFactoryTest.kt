/*
 * Checks that BatteryLevelFactory maps a charge level to the status-bar icon of its range, probing
 * both sides of neighbouring ranges such as 95 and 96 or 5 and 6, and that level 0 gives 0,
 * meaning no icon.
 */
package com.hihonor.batterycard

import com.hihonor.batterycard.presentation.factory.BatteryLevelFactory
import org.junit.Assert.assertEquals
import org.junit.Test

class BatteryLevelFactoryTest {

    @Test
    fun levelPicksTheIconOfItsRangeAndNoneWithoutCharge() {
        val factory = BatteryLevelFactory.instance
        assertEquals(R.drawable.ic_statusbar_battery_96_100, factory.getDeviceTypeIcon(96))
        assertEquals(R.drawable.ic_statusbar_battery_91_95, factory.getDeviceTypeIcon(95))
        assertEquals(R.drawable.ic_statusbar_battery_41_50, factory.getDeviceTypeIcon(50))
        assertEquals(R.drawable.ic_statusbar_battery_6_10, factory.getDeviceTypeIcon(6))
        assertEquals(R.drawable.ic_statusbar_battery_1_5, factory.getDeviceTypeIcon(5))
        assertEquals(0, factory.getDeviceTypeIcon(0))
    }
}
