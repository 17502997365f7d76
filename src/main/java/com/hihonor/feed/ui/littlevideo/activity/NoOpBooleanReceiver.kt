/*
 * Ignores the Boolean it is given; invoking it changes no state.
 */
package com.hihonor.feed.ui.littlevideo.activity

internal object NoOpBooleanReceiver : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
