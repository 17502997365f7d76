package com.hihonor.intelligent.feature.oobe

import org.kodein.di.DI

// The OOBE module registers no bindings.
object OobeModuleConfig : (DI.Builder) -> Unit {
    /**
     * Left empty, so importing this module adds no bindings.
     */
    override fun invoke(builder: DI.Builder) {
    }
}
