/*
 * Writes true into the shared hiBoard show state's value when invoked as a no-argument callback.
 */
package com.hihonor.intelligent.feature.secondfloor.presentation.view

/**
 * 将hiBoard显示状态置为true
 */
object HiBoardShowSetter : () -> Unit {
    override fun invoke() {
        HiBoardStates.getHiBoardShowState().value = true
    }
}
