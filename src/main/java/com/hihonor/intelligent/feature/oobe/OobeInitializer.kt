/*
 * Plugs the OOBE feature into dependency injection with a named module whose configurer adds
 * nothing, declared to follow AppShellInitializer; its before and after hooks do no work.
 */
package com.hihonor.intelligent.feature.oobe

import android.content.Context

import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider

import org.kodein.di.DI

class OobeInitializer :  DIModuleProvider {
    /**
     * Listing AppShellInitializer declares that this provider depends on it.
     */
    override fun dependencies(): List<Class<out DIModuleProvider>> {
        return listOf(AppShellInitializer::class.java)
    }

    override val diModule: DI.Module = DI.Module(
        "OOBEModule",
        init = OobeModuleConfigurer.instance
    )

    override fun beforeDI(context: Context) {

    }

    override fun afterDI(context: Context) {

    }

    // Registers no bindings.
    class OobeModuleConfigurer : (DI.Builder) -> Unit {
        override fun invoke(builder: DI.Builder) {
        }

        companion object {
            val instance = OobeModuleConfigurer()
        }
    }

}
