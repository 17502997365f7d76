/*
 * Receives a Boolean value and discards it without any side effect.
 */
package com.hihonor.feed.ui.littlevideo.activity

internal object NoOpBooleanListener : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
