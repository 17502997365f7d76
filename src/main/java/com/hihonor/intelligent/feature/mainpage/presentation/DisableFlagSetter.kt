/*
 * Sets ContentFlagState to false when invoked, the same as ClearFlagSetter.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import unnamed.ContentFlagState

internal object DisableFlagSetter : Function0<Unit> {
    override fun invoke() {
        ContentFlagState.setValue(false)
    }
}
