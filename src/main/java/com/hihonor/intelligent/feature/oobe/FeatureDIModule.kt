/*
 * Exposes the OOBE feature's Kodein module, named OOBEModule, whose bindings come from
 * OobeModuleConfig.
 */
package com.hihonor.intelligent.feature.oobe

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

object FeatureDIModule : DIModuleProvider {
    override val diModule: DI.Module = DI.Module(name = "OOBEModule", init = OobeModuleConfig)
}
