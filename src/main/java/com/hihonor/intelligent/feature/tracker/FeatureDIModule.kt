/*
 * Supplies the Kodein module that binds ITrackerManager to one shared RecordTrackerImpl, whose
 * constructor argument is resolved from the container by type.
 */
package com.hihonor.intelligent.feature.tracker

import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DITrigger
import unnamed.bind
import unnamed.instance
import org.kodein.di.singleton

object FeatureDIModule : DIModuleProvider, DIAware {
    /**
     * The container is taken lazily from the application context's diCore, and no trigger is set.
     */
    override val di: DI by lazy { (AppContext.getContext() as DIAwareEx).diCore }
    override val diTrigger: DITrigger?
        get() = null
    override val diModule: DI.Module = DI.Module("TrackerModule", allowSilentOverride = false) {
        bind<ITrackerManager>() with singleton {
            RecordTrackerImpl(instance())
        }
    }
}
