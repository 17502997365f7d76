/*
 * Initializer for the second-page feature. create only logs and returns the instance itself.
 * dependencies lists AppShellInitializer and ContractInitializer as the initializers this one
 * depends on. As a DIModuleProvider, it hands out the module held by FeatureDIModule.
 */
package com.hihonor.intelligent.feature.secondpage

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.ContractInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import unnamed.Initializer
import com.hihonor.servicecore.utils.Logger

/**
 * SecondPage initializer
 */
class SecondPageInitializer : Initializer<Any>, DIModuleProvider {

    override fun create(context: Context): Any {
        Logger.info("create")

        return this
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            AppShellInitializer::class.java,
            ContractInitializer::class.java,
        )
    }

    /**
     * Delegates on every read, so this returns the same module instance FeatureDIModule holds.
     */
    override val diModule: DI.Module
        get() = FeatureDIModule.diModule
}
