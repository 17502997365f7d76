/*
 * Accepts a Boolean and ignores it, for callers that require this callback.
 */
package com.hihonor.feed.ui.littlevideo.activity

internal object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
