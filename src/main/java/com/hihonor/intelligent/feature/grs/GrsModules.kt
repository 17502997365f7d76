package com.hihonor.intelligent.feature.grs

import com.hihonor.intelligent.contract.grs.IGrsControl
import com.hihonor.intelligent.feature.grs.presentation.GrsManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * The GRS feature's bindings: one GrsManager answers every IGrsControl lookup.
 */
object GrsModules {
    val grsModule = DI.Module("GrsModules") {
        bind<IGrsControl>() with singleton { GrsManager() }
    }
}
