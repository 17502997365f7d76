package com.hihonor.intelligent.feature.agcard

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.AgCardDependencies
import unnamed.DependencyInjection

object FeatureDIModule : DIModuleProvider {
    /**
     * Built once with the object and adds only the AgCardDependencies module.
     */
    private val diModule: DependencyInjection.Module = DependencyInjection.Module("AgCardModule") {
        importModule(AgCardDependencies.module)
    }

    override fun getDiModule(): DependencyInjection.Module = diModule
}
