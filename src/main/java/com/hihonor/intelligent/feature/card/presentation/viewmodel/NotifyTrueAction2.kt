/*
 * No-argument action passing true to the callback, skipped when null.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

internal class NotifyTrueAction2(private val callback: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(true)
    }
}
