/*
 * A callback that ignores its string argument and sets the activity's second flag to true.
 */
package com.hihonor.feed.ui.calendar.nested

internal class TrueAdFlagCallback(activity: NestedCalendarDetailActivity) : (String?) -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke(value: String?)
    {
        activity.setFlagTwo(true)
    }
}
