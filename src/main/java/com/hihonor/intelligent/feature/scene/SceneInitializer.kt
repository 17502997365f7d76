/*
 * Hooks the scene feature into startup: it names the initializers that must run first, builds the
 * feature's dependency module in create, and exposes that module through the DIModuleProvider
 * contract.
 */
package com.hihonor.intelligent.feature.scene

import android.content.Context

import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.ContractInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider

import org.kodein.di.DI
import unnamed.Initializer
import unnamed.AppLogger as Logger

class SceneInitializer : Initializer<Any>, DIModuleProvider {
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            AppShellInitializer::class.java,
            ContractInitializer::class.java
        )
    }

    override fun create(context: Context): Any {
        Logger.instance.log("create")
        FeatureDIModule.initModule()
        // Returns the initializer itself as the created value.
        return this
    }

    /**
     * Reads FeatureDIModule on every access instead of caching it, so callers see the module as it
     * stands after initModule.
     */
    override val diModule: DI.Module
        get() = FeatureDIModule.diModule
}
