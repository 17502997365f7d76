/*
 * Registers with AndroidX App Startup as an initializer with no dependencies, returns itself from
 * create, and exposes the contract DI module by delegating to FeatureDIModule.
 */
package com.hihonor.intelligent.contract

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

class ContractInitializer : Initializer<Any>, DIModuleProvider {

    override fun create(context: Context): Any {
        Log.d("ContractInitializer", "create")
        return this
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override val diModule: DI.Module
        get() = FeatureDIModule.diModule

}
