package com.hihonor.intelligent.feature.quickengine

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.quickengine.presentation.factory.QuickEngineViewFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.FloorFactoryBuilder

/** The start loads the quick-engine module from the module list, which registers the quick-engine cards' factory (type "30"). */
@RunWith(StartExample.Runner::class)
class QuickEngineModuleTest {
    @Test
    fun theStartRegistersTheQuickEngineCardFactory() {
        assertEquals(QuickEngineViewFactory::class.java, FloorFactoryBuilder.tabCardFactoryMap[QuickEngineViewFactory.cardType])
    }
}
