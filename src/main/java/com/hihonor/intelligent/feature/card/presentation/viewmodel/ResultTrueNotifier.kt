/*
 * Passes true to the optional callback when run; null does nothing.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

class ResultTrueNotifier(private val callback: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(true)
    }
}
