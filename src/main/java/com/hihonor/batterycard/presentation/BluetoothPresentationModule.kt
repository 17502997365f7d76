/*
 * Kodein module that registers one shared BatteryMappingManager, built from the BatteryTypeUseCase
 * resolved from the container, and one shared BatteryViewModel.
 */
package com.hihonor.batterycard.presentation

import com.hihonor.batterycard.domain.usecase.BatteryTypeUseCase
import com.hihonor.batterycard.presentation.factory.BatteryMappingManager
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val presentationModule = DI.Module("BluetoothCardPresentationModule") {
    // With singleton, every lookup returns the same instance, created on the first request.
    bind<BatteryMappingManager>() with singleton { BatteryMappingManager(instance<BatteryTypeUseCase>()) }
    bind<BatteryViewModel>() with singleton { BatteryViewModel() }
}
