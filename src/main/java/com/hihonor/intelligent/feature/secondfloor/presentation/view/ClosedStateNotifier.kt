package com.hihonor.intelligent.feature.secondfloor.presentation.view

import hiboard.HoverStateHolder

/**
 * A function object, so TaskRunner.runTask can take it directly as a task.
 */
object ClosedStateNotifier : () -> Unit {
    override fun invoke() {
        HoverStateHolder.getClosedState().setValue(true)
    }
}
