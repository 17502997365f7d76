/*
 * Takes a Boolean and does nothing, filling a required callback slot.
 */
package com.hihonor.feed.ui.littlevideo.activity

internal object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
