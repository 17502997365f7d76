/*
 * Plugs the Bluetooth battery card into the same provider-based startup. diModule bundles the
 * battery database, network and view modules into one module named BluetoothCardModule. afterDI
 * registers BatteryViewFactory with CardFactoryRegistry under key "11", and beforeDI does nothing.
 */
package com.hihonor.intelligent.feature.bluetooth

import android.content.Context

import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.feature.bluetooth.presentation.factory.BatteryViewFactory

import unnamed.CardFactoryRegistry
import org.kodein.di.DI
import unnamed.batteryDatabaseModule
import unnamed.batteryNetworkModule
import unnamed.batteryViewModule

class BluetoothInitializer : DIModuleProvider {
    override val diModule: DI.Module =
        DI.Module("BluetoothCardModule") {
            importModule(batteryDatabaseModule)
            importModule(batteryNetworkModule)
            importModule(batteryViewModule)
        }

    override fun beforeDI(context: Context) {
    }

    override fun afterDI(context: Context) {
        CardFactoryRegistry.register("11", BatteryViewFactory::class.java)
    }

    /**
     * AppShellInitializer is the only provider this one declares as a dependency.
     */
    override fun dependencies(): List<Class<out DIModuleProvider>> {
        return listOf(
            AppShellInitializer::class.java,
        )
    }
}
