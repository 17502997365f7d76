package com.hihonor.intelligent.contract.person

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Default person bindings of the contract layer; the person feature imports its own with
 * allowOverride and replaces them.
 */
object PersonModule {
    val module = DI.Module(name = "MockPersonModule") {
        bind<ISwitchesManager>() with singleton { MockSwitchesManager() }
    }
}
