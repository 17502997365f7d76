/*
 * Flips the full-screen toolbar between visible and gone; any state other than VISIBLE, including
 * INVISIBLE, becomes VISIBLE.
 */
package com.hihonor.feed.ui.feedvideo

import android.view.View

class ToolbarToggleHandler(private val activity: FeedVideoDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.mFullScreenLayoutBinding.toolbarFullScreen.root.visibility = if (activity.mFullScreenLayoutBinding.toolbarFullScreen.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
