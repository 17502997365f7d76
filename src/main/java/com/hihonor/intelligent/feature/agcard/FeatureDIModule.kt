/*
 * Declares the Kodein module named AgCardModule, which only imports AgCardDependencies.module.
 */
package com.hihonor.intelligent.feature.agcard

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.AgCardDependencies
import org.kodein.di.DI

object FeatureDIModule : DIModuleProvider {
    override val diModule: DI.Module = DI.Module("AgCardModule") {
        import(AgCardDependencies.module)
    }
}
