package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

/**
 * Turns a nullable Boolean callback into a no-argument call that passes true.
 */
class TrueResultNotifier(private val callback: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(true)
    }
}
