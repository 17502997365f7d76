/*
 * An action that moves the activity's list straight to its first item, without any smooth
 * scrolling animation.
 */
package com.hihonor.feed.ui.calendar.nested

internal class ScrollToTopAction(activity: NestedCalendarDetailActivity) : () -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke()
    {
        scrollToTop()
    }

    private fun scrollToTop()
    {
        activity.binding.recyclerView.scrollToPosition(0)
    }
}
