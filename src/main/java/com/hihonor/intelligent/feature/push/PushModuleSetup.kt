package com.hihonor.intelligent.feature.push

import unnamed.PushSubscribeImplModule
import unnamed.PushSubscribeModule
import unnamed.p10

/**
 * Imports the push subscribe module first, then its implementation module.
 */
internal object PushModuleSetup : (p10.b) -> Unit {
    override fun invoke(builder: p10.b) {
        with(builder) {
            import(PushSubscribeModule.globalModule)

            import(PushSubscribeImplModule.globalModule)
        }
    }
}
