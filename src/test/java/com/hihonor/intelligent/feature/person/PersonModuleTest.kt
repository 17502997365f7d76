package com.hihonor.intelligent.feature.person

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.person.ISwitchesManager
import com.hihonor.intelligent.feature.person.presentation.SwitchesManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment

/**
 * The start's person module: the floors and pages that ask for the switches (the floor manager,
 * its repository, the main pager) get the person feature's manager.
 */
@RunWith(StartExample.Runner::class)
class PersonModuleTest {

    @Test
    fun thePersonModuleBindsThePersonFeaturesSwitchesManager() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di.direct
        assertTrue(di.instance<ISwitchesManager>() is SwitchesManager)
    }
}
