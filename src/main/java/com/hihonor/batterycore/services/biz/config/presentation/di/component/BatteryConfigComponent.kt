/*
 * Declares a component contract for injecting into BatteryServicesApi.
 */
package com.hihonor.batterycore.services.biz.config.presentation.di.component

import com.hihonor.batterycore.services.base.core.BatteryServicesApi

interface BatteryConfigComponent {
    fun inject(target: BatteryServicesApi)
}
