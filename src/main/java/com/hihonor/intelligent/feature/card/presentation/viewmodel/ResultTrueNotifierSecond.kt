/*
 * Like ResultTrueNotifier, passes true to the optional callback when run.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

class ResultTrueNotifierSecond(private val callback: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(true)
    }
}
