package com.hihonor.intelligent.feature.monitorlink

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIContext
import unnamed.DIContextHolder
import org.kodein.di.DIAware
import org.kodein.di.DITrigger
import unnamed.monitorLinkBindings

object FeatureDIModule : DIModuleProvider, DIAware {
    override val diContext: DIContext<*>
        get() = DIContextHolder.diContext

    /**
     * Resolved on first access, not at object init; throws ClassCastException if the application
     * does not implement DIAware.
     */
    override val di: DI by lazy { (AppContext.getApplication() as DIAware).di }

    override val diModule = DI.Module(name = "MonitorLinkModule") {
        import(monitorLinkBindings)
    }
    override val diTrigger: DITrigger? = null
}
