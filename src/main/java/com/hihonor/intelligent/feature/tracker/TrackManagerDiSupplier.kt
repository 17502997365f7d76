/*
 * Gets the app-wide DI container from the application context cast to DIAware.
 */
package com.hihonor.intelligent.feature.tracker

import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIAware

object TrackManagerDiSupplier :()-> DI {
    override fun invoke(): DI {
        return (AppContext.context as DIAware).di
    }
}
