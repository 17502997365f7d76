/*
 * Exposes the information-flow feature's Kodein module, built by InformationFlowModuleConfig,
 * where a binding may not silently override another.
 */
package com.hihonor.intelligent.feature.informationFlow

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

internal object FeatureDIModule : DIModuleProvider {
    override val diModule: DI.Module = DI.Module(
        name = "InformationFlowModule",
        allowSilentOverride = false,
        init = InformationFlowModuleConfig.CONFIG
    )
}
