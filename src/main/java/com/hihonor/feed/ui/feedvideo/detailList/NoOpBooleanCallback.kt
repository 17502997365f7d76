package com.hihonor.feed.ui.feedvideo.detailList

// Accepts the boolean result and ignores it.
object NoOpBooleanCallback : (Boolean) -> Unit {
    /**
     * Shared singleton; passing it discards the result with no side effects.
     */
    override fun invoke(value: Boolean) {}
}
