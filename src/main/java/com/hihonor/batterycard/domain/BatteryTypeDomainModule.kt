/*
 * Kodein module that binds BatteryTypeUseCase as a singleton, so every lookup in the container
 * returns the same shared instance.
 */
package com.hihonor.batterycard.domain

import com.hihonor.batterycard.domain.usecase.BatteryTypeUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/*
 * BatteryCard
 * @description:
 *   领域层注入
 */
public val domainModule: DI.Module = DI.Module("BluetoothCardDomainModule") {
    bind<BatteryTypeUseCase> {
        singleton {
            // The constructor argument is resolved from the container by its type.
            BatteryTypeUseCase(instance())
        }
    }
}
