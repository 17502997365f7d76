/*
 * Shows the full-screen toolbar when given true and removes it from layout (GONE) when given
 * false.
 */
package com.hihonor.feed.ui.feedvideo

import android.view.View

class ToolbarVisibilityHandler(private val activity: FeedVideoDetailActivity) : (Boolean) -> Unit {
    override fun invoke(message: Boolean) {
        activity.mFullScreenLayoutBinding.toolbarFullScreen.root.visibility = if (message) View.VISIBLE else View.GONE
    }
}
