/*
 * Invokes the optional callback with true; a null callback is ignored.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

internal class NotifyTrueAction3(private val callback: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(true)
    }
}
