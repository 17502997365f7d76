package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.fastapp.IFastAppManager
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import unnamed.FastAppDiModule
import unnamed.MainDiModule

/**
 * The start creates the "FastApp" module from the module list: the quick-app manager that the main
 * page calls (touch, exposure, animation) is the floor's MixedFastAppManager.
 */
@RunWith(StartExample.Runner::class)
class FastAppFloorTest {
    @Test
    fun theStartBindsTheFloorsManagerAsTheMainPagesQuickAppManager() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val manager = di.direct.instance<IFastAppManager>()
        assertTrue(manager.toString(), manager is MixedFastAppManager)
        assertSame(manager, FastAppDiModule.fastAppManager)
        assertSame(manager, MainDiModule.getFastAppManager())
    }
}
