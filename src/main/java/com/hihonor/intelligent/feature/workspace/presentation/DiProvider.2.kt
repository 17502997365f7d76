/*
 * Returns the application's DI container, and throws ClassCastException when the application isn't
 * DiAware.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import hiboard.AppContextProvider
import hiboard.DiAware
import hiboard.DiContainer

internal object DiProvider : () -> DiContainer {
    override fun invoke(): DiContainer {
        return (AppContextProvider.getApplication() as DiAware).di
    }
}
