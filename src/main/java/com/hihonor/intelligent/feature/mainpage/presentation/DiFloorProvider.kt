/*
 * Returns AppContext's diFloor container, read on every call after casting AppContext to
 * DIAwareEx.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import com.hihonor.intelligent.contract.DIAwareEx
import unnamed.AppContext
import org.kodein.di.DI

internal object DiFloorProvider : Function0<DI> {
    override fun invoke(): DI {
        return (AppContext as DIAwareEx).diFloor
    }
}
