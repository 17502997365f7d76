/*
 * Function object that, when invoked, sets HoverStateHolder's closed state to true.
 */
package com.hihonor.intelligent.feature.secondfloor.presentation.view

object ClosedStateNotifier : () -> Unit {
    override fun invoke() {
        HoverStateHolder.getClosedState().setValue(true)
    }
}
