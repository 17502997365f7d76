/*
 * Combines the Bluetooth core, data and view dependency modules into one module named
 * BluetoothCardModule. The module is exposed both as the diModule property and through
 * getDiModule.
 */
package com.hihonor.intelligent.feature.bluetooth

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.BluetoothCoreDependencies
import unnamed.BluetoothDataDependencies
import unnamed.BluetoothViewDependencies
import unnamed.DependencyInjection

public object FeatureDIModule : DIModuleProvider {
    override val diModule: DependencyInjection.Module = DependencyInjection.Module("BluetoothCardModule") {
        importModule(BluetoothCoreDependencies.module)
        importModule(BluetoothDataDependencies.module)
        importModule(BluetoothViewDependencies.module)
    }

    /**
     * The property getter already compiles to getDiModule on the JVM, so this function needs a
     * different JVM name to avoid a signature clash.
     */
    @JvmName("getDiModuleFunction")
    fun getDiModule(): DependencyInjection.Module = diModule

    fun initModule() {}
}
