/*
 * Action that calls the nullable callback with true; null does nothing.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

internal class NotifyTrueAction(private val callback: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(true)
    }
}
