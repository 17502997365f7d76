/*
 * A no-argument action that passes each call on to the activity's calendar change handling.
 */
package com.hihonor.feed.ui.calendar.nested

internal class CalendarChangeHandler(activity: NestedCalendarDetailActivity) : () -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke()
    {
        activity.onCalendarChange()
    }
}
