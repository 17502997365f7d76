/*
 * Passes false to the optional callback when run; null does nothing.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

class ResultFalseNotifier(private val callback: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(false)
    }
}
