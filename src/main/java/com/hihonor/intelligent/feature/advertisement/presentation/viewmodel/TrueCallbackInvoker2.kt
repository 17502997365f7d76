/*
 * Wraps an optional Boolean callback as a no-argument function that calls it with true, or does
 * nothing when the callback is null.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

private class TrueCallbackInvoker2(private val callback: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(true)
    }
}
