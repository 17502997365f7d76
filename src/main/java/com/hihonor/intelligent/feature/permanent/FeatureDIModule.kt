/*
 * Exposes the permanent feature's Kodein module, named PermanentModule, built by running
 * PermanentModuleConfig on its builder.
 */
package com.hihonor.intelligent.feature.permanent

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

object FeatureDIModule : DIModuleProvider {
    override val diModule: DI.Module = DI.Module(name = "PermanentModule", init = PermanentModuleConfig)
}
