/*
 * A lazily created process-wide singleton whose init block runs Dagger injection, so
 * batteryConfigApi is set before instance returns; the config implementation is only built when
 * Lazy.get is first called.
 */
package com.hihonor.batterycore.services.base.core

import com.hihonor.batterycore.services.biz.config.presentation.di.component.DaggerBatteryConfigComponent
import dagger.Lazy

class BatteryServicesApi private constructor() {

    object Helper {
        val instance = BatteryServicesApi()
    }

    lateinit var batteryConfigApi: Lazy<IBatteryConfigApi>

    companion object {
        val instance: BatteryServicesApi
            get() = Helper.instance
    }

    init {
        DaggerBatteryConfigComponent.create().inject(this)
    }


}
