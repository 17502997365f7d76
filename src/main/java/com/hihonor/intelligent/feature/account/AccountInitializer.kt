/*
 * Startup initializer for the account feature. It lists AppShellInitializer and
 * ContractInitializer as its dependencies and contributes the account DI module from
 * FeatureDIModule. It resolves its own DI lazily through AccountDiResolver, and create only logs
 * and returns this instance.
 */
package com.hihonor.intelligent.feature.account

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.ContractInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.DiContext
import unnamed.DiContextHolder
import unnamed.DiTrigger
import unnamed.Initializer
import com.hihonor.servicecore.utils.Logger

class AccountInitializer : Initializer<Any>, DIModuleProvider, DIAware {
    override fun create(context: Context): Any {
        Logger.log("create")
        return this
    }

    override val diModule: DI.Module
        get() = FeatureDIModule.diModule

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
                AppShellInitializer::class.java,
                ContractInitializer::class.java,
        )
    }

    /**
     * lazy defers the AccountDiResolver cast until di is first read, then caches the result.
     */
    override val di: DI by lazy(AccountDiResolver)

    /**
     * No trigger is supplied for this feature.
     */
    override val diTrigger: DiTrigger?
        get() = null

    override val diContext: DiContext<*>
        get() = DiContextHolder.context
}
