/*
 * Fills the push module's builder by importing PushSubscribeModule's global module and then
 * PushSubscribeImplModule's global module.
 */
package com.hihonor.intelligent.feature.push

import unnamed.PushSubscribeImplModule
import unnamed.PushSubscribeModule
import org.kodein.di.DI

internal object PushModuleSetup : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        with(builder) {
            import(PushSubscribeModule.globalModule)

            import(PushSubscribeImplModule.globalModule)
        }
    }
}
