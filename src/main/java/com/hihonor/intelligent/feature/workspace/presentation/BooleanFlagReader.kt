/*
 * Supplies the current screen-on state from ScreenStateHelper as a function returning Boolean.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import unnamed.ScreenStateHelper

internal object BooleanFlagReader : () -> Boolean {
    override fun invoke(): Boolean {
        return ScreenStateHelper.isScreenOn()
    }
}
