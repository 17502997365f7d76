/*
 * Turns a nullable Boolean callback into a no-argument call that passes false.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

class FalseResultAction(private val callback: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(false)
    }
}
