/*
 * Refreshes the adapter's current item by updating its more button, reporting it shown with its
 * view and position, then updating the video cache; returns early when there is no current item.
 */
package com.hihonor.feed.ui.littlevideo.activity

internal class RefreshCurrentVideo(
    private val activity: LittleVideoDetailActivity
) : () -> Unit {
    override fun invoke() {
        val item = activity.adapter.getCurrentItem() ?: return
        LittleVideoDetailActivity.updateMoreButtonForItem(activity, item)
        // Looks up the on-screen view at that same position.
        val view = activity.layoutManager.findViewByPosition(activity.adapter.currentPosition)
        activity.adapter.onItemShown(
            view = view,
            item = item,
            position = activity.adapter.currentPosition
        )
        LittleVideoDetailActivity.updateVideoCacheFor(activity, item)
    }
}
