/*
 * Exposes a named module, "PrivacyProtocolModule", that forbids silent overrides and is populated
 * by running PrivacyProtocolModuleSetup.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.p10

/**
 * Provides "PrivacyProtocolModule" DI module.
 */
object FeatureDIModule : DIModuleProvider {
    override val diModule: p10.g = p10.g(
        name = "PrivacyProtocolModule",
        allowSilentOverride = false,
        init = PrivacyProtocolModuleSetup,
    )
}
