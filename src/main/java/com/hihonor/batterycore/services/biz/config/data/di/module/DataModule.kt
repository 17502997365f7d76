/*
 * Supplies the data layer's two sources: a Retrofit proxy on the shared DefaultNetworkApi client
 * and a local preset service. Neither provider is scoped, so each injection creates a new object.
 */
package com.hihonor.batterycore.services.biz.config.data.di.module

import com.hihonor.batterycore.services.base.network.DefaultNetworkApi
import com.hihonor.batterycore.services.biz.config.data.network.BatteryConfigRetrofitService
import com.hihonor.batterycore.services.biz.config.data.preset.BatteryConfigPresetService
import dagger.Module
import dagger.Provides

@Module
internal class DataModule {

    @Provides
    fun provideRetrofitService(): BatteryConfigRetrofitService {
        return DefaultNetworkApi.instance.retrofit.get().create(BatteryConfigRetrofitService::class.java)
    }

    @Provides
    fun providePresetService(): BatteryConfigPresetService {
        return BatteryConfigPresetService()
    }

}
