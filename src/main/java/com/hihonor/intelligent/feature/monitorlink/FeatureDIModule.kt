package com.hihonor.intelligent.feature.monitorlink

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIContext
import unnamed.DIContextHolder
import unnamed.DIHolder
import unnamed.DiTrigger
import unnamed.monitorLinkBindings

object FeatureDIModule : DIModuleProvider, DIHolder {
    override val diContext: DIContext<*>
        get() = DIContextHolder.diContext

    /**
     * Resolved on first access, not at object init; throws ClassCastException if the application
     * does not implement DIHolder.
     */
    override val di: DI by lazy { (AppContext.getApplication() as DIHolder).di }

    override val diModule = DI.Module(name = "MonitorLinkModule") {
        import(monitorLinkBindings)
    }
    override val diTrigger: DiTrigger? = null
}
