/*
 * Runs the same steps as RefreshCurrentVideo: more button, shown report with view and position,
 * then video cache update, skipping everything when the adapter has no current item.
 */
package com.hihonor.feed.ui.littlevideo.activity

internal class RefreshCurrentVideoAlt(
    private val activity: LittleVideoDetailActivity
) : () -> Unit {
    override fun invoke() {
        val item = activity.adapter.getCurrentItem() ?: return
        LittleVideoDetailActivity.updateMoreButtonForItem(activity, item)
        // Resolves the view for the current position to report alongside it.
        val view = activity.layoutManager.findViewByPosition(activity.adapter.currentPosition)
        activity.adapter.onItemShown(
            view = view,
            item = item,
            position = activity.adapter.currentPosition
        )
        LittleVideoDetailActivity.updateVideoCacheFor(activity, item)
    }
}
