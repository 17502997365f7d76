/*
 * Binds IBatteryConfigRepository to a new BatteryConfigRepositoryImpl per request.
 */
package com.hihonor.batterycore.services.biz.config.data.di.module

import com.hihonor.batterycore.services.biz.config.data.BatteryConfigRepositoryImpl
import com.hihonor.batterycore.services.biz.config.data.di.component.DaggerDataComponent
import com.hihonor.batterycore.services.biz.config.domain.repository.IBatteryConfigRepository
import dagger.Module
import dagger.Provides

@Module
class RepositoryModule {

    @Provides
    fun provideRepository(): IBatteryConfigRepository {
        // The repository is built by hand, so a fresh DataComponent must inject its services
        // before it is returned.
        return BatteryConfigRepositoryImpl().also {
            DaggerDataComponent.create().inject(it)
        }
    }

}
