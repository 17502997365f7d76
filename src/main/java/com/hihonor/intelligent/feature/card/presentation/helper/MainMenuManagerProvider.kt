/*
 * Returns MainMenuManager.getInstance() each time it is invoked, serving as a no-argument
 * supplier.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import unnamed.MainMenuManager

internal object MainMenuManagerProvider : () -> MainMenuManager {
    override fun invoke(): MainMenuManager {
        return MainMenuManager.getInstance()
    }
}
