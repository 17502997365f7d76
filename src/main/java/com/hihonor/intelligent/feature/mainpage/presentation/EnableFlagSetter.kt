/*
 * Sets ContentFlagState to true when invoked, the counterpart of DisableFlagSetter.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import unnamed.ContentFlagState

internal object EnableFlagSetter : Function0<Unit> {
    override fun invoke() {
        ContentFlagState.setValue(true)
    }
}
