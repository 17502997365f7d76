/*
 * Fills the builder it is invoked with by importing the global modules of PrivacyDialogModule,
 * PrivacyJumpModule and PrivacyManagerModule, in that order.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import unnamed.PrivacyDialogModule
import unnamed.PrivacyJumpModule
import unnamed.PrivacyManagerModule
import unnamed.p10

internal object PrivacyProtocolModuleSetup : (p10.b) -> Unit {
    override fun invoke(builder: p10.b) {
        with(builder) {
            import(PrivacyDialogModule.globalModule)

            import(PrivacyJumpModule.globalModule)

            import(PrivacyManagerModule.globalModule)
        }
    }
}
