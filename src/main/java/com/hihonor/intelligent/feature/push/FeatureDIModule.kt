package com.hihonor.intelligent.feature.push

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.p10

/**
 * Provides "PushModule" DI module.
 */
object FeatureDIModule : DIModuleProvider {
    /**
     * Registers "PushModule" with silent override disabled; PushModuleSetup supplies its bindings.
     */
    override val diModule: p10.g = p10.g(
        name = "PushModule",
        allowSilentOverride = false,
        init = PushModuleSetup
    )
}
