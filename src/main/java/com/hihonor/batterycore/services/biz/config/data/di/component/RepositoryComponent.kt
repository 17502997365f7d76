/*
 * Dagger component that injects BatteryConfigUseCase with the repository built by
 * RepositoryModule's factory method.
 */
package com.hihonor.batterycore.services.biz.config.data.di.component

import com.hihonor.batterycore.services.biz.config.data.di.module.RepositoryModule
import com.hihonor.batterycore.services.biz.config.domain.usecase.BatteryConfigUseCase
import dagger.Component

@Component(modules = [RepositoryModule::class])
interface RepositoryComponent {

    fun inject(useCase: BatteryConfigUseCase)

}
