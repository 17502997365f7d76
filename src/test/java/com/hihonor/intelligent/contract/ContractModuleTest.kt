/*
 * Checks that the DI module from ContractInitializer, imported alone into a Kodein container,
 * resolves ISwitchesManager to a MockSwitchesManager.
 */
package com.hihonor.intelligent.contract

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.person.ISwitchesManager
import com.hihonor.intelligent.contract.person.MockSwitchesManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class ContractModuleTest {
    @Test
    fun contractModuleBindsTheDefaultSwitchesManager() {
        // Only this module is imported, so the binding must need nothing from other modules;
        // direct.instance throws at this call if the type or one of its dependencies is unbound.
        val di = DI { import(ContractInitializer().diModule) }
        assertTrue(di.direct.instance<ISwitchesManager>() is MockSwitchesManager)
    }
}
