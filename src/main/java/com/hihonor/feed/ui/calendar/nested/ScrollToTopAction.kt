package com.hihonor.feed.ui.calendar.nested

import unnamed.CalendarBinding

internal class ScrollToTopAction(activity: NestedCalendarDetailActivity) : () -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke()
    {
        scrollToTop()
    }

    // Jumps straight to the first list item without animated scrolling.
    private fun scrollToTop()
    {
        (activity.binding as CalendarBinding).recyclerView.scrollToPosition(0)
    }
}
