/*
 * Hooks the quick engine feature into the app's module-based startup. It names AppShellInitializer
 * as a dependency and contributes a DI module that imports the agent kit quick engine bindings.
 * Once DI is built, it registers QuickEngineViewFactory with ServiceProviderManager.
 */
package com.hihonor.intelligent.feature.quickengine

import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.feature.quickengine.presentation.factory.QuickEngineViewFactory

import org.kodein.di.DI
import unnamed.QuickEngineModules
import unnamed.ServiceProviderManager

/**
 * Provides the quick engine DI module and registers its view factory.
 */
@RequiresApi(Build.VERSION_CODES.N)
class QuickEngineInitializer : DIModuleProvider {

    override fun dependencies(): List<Class<out DIModuleProvider>> =
        listOf(AppShellInitializer::class.java)

    /**
     * The module is named "QuickEngineModule" and adds no bindings of its own, only the imported
     * module's.
     */
    override val diModule: DI.Module =
        DI.Module("QuickEngineModule", false) {
            import(QuickEngineModules.agentKitQuickEngineModule)
        }

    override fun beforeDI(context: Context) = Unit

    /**
     * Registration happens here rather than in beforeDI, which does nothing.
     */
    override fun afterDI(context: Context) {
        ServiceProviderManager.register(
            "30",
            QuickEngineViewFactory::class.java
        )
    }
}
