/*
 * Sets ContentFlagState to false when invoked, the same as DisableFlagSetter.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import unnamed.ContentFlagState

internal object ClearFlagSetter : Function0<Unit> {
    override fun invoke() {
        ContentFlagState.setValue(false)
    }
}
