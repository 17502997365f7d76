/*
 * Dagger module that builds the IBatteryConfigApi binding by hand.
 */
package com.hihonor.batterycore.services.biz.config.presentation.di.module

import com.hihonor.batterycore.services.base.core.IBatteryConfigApi
import com.hihonor.batterycore.services.biz.config.domain.di.component.DaggerUseCaseComponent
import com.hihonor.batterycore.services.biz.config.presentation.BatteryConfigApiImpl
import dagger.Module
import dagger.Provides

@Module
class BatteryConfigModule {

    @Provides
    fun provideBatteryConfigApi(): IBatteryConfigApi {
        val batteryConfigApiImpl = BatteryConfigApiImpl()
        // Field-injects batteryConfigUseCase into the new instance; without this call the returned
        // object would throw on its first request.
        DaggerUseCaseComponent.create().inject(batteryConfigApiImpl)
        return batteryConfigApiImpl
    }
}
