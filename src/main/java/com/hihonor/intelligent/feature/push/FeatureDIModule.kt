/*
 * Exposes a DI.Module named "PushModule" that forbids silent overrides and is populated by running
 * PushModuleSetup.
 */
package com.hihonor.intelligent.feature.push

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

/**
 * Provides "PushModule" DI module.
 */
object FeatureDIModule : DIModuleProvider {
    override val diModule: DI.Module = DI.Module(
        name = "PushModule",
        allowSilentOverride = false,
        init = PushModuleSetup
    )
}
