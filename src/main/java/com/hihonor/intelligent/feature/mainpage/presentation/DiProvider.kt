/*
 * Returns AppContext's di container, read on each call through a cast to DIAwareEx.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import com.hihonor.intelligent.contract.DIAwareEx
import unnamed.AppContext
import org.kodein.di.DI

internal object DiProvider : Function0<DI> {
    override fun invoke(): DI {
        return (AppContext as DIAwareEx).di
    }
}
