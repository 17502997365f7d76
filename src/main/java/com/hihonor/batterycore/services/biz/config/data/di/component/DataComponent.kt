/*
 * Dagger component that fills BatteryConfigRepositoryImpl's injected members with the Retrofit and
 * preset services that DataModule provides.
 */
package com.hihonor.batterycore.services.biz.config.data.di.component

import com.hihonor.batterycore.services.biz.config.data.BatteryConfigRepositoryImpl
import com.hihonor.batterycore.services.biz.config.data.di.module.DataModule
import dagger.Component

@Component(modules = [DataModule::class])
internal interface DataComponent {

    fun inject(repo: BatteryConfigRepositoryImpl)

}
