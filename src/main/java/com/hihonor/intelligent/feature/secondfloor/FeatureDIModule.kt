/*
 * Supplies the second-floor Kodein module, importing its data and use-case modules once each, and
 * doubles as a DIAware entry point using the application's container.
 */
package com.hihonor.intelligent.feature.secondfloor

import com.hihonor.intelligent.contract.AppContext
import com.hihonor.intelligent.contract.DIContextHolder
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger

internal object FeatureDIModule : DIModuleProvider, DIAware {

    /**
     * Looked up on first use; the cast fails unless the application context is DIAware.
     */
    override val di: DI by lazy {
        (AppContext.getContext() as DIAware).di
    }

    override val diContext: DIContext<*>
        get() = DIContextHolder.defaultContext

    override val diTrigger: DITrigger?
        get() = null

    override val diModule = DI.Module(name = "SecondFloorModule") {

        importOnce(SecondFloorDataModule.module)

        importOnce(SecondFloorUseCaseModule.module)

    }
}
