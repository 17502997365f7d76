/*
 * Creates a new BatteryConfigUseCase on every call and fills its dependencies through
 * DaggerRepositoryComponent.create() before returning it.
 */
package com.hihonor.batterycore.services.biz.config.domain.di.module

import com.hihonor.batterycore.services.biz.config.data.di.component.DaggerRepositoryComponent
import com.hihonor.batterycore.services.biz.config.domain.usecase.BatteryConfigUseCase

class UseCaseModule {

    fun provideUseCase(): BatteryConfigUseCase {
        val useCase = BatteryConfigUseCase()
        DaggerRepositoryComponent.create().inject(useCase)
        return useCase
    }
}
