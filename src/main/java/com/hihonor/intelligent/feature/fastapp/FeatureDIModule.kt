/*
 * Exposes the fast-app DI module, named FastAppModule, whose bindings come from
 * FastAppModuleConfigurer.
 */
package com.hihonor.intelligent.feature.fastapp

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

object FeatureDIModule : DIModuleProvider {
    override val diModule = DI.Module("FastAppModule", init = FastAppModuleConfigurer)
}
