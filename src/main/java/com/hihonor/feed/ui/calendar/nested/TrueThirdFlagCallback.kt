package com.hihonor.feed.ui.calendar.nested

/**
 * A callback that discards its string argument and calls setFlagTwo(true) on the activity each
 * time.
 */
internal class TrueThirdFlagCallback(activity: NestedCalendarDetailActivity) : (String?) -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke(value: String?)
    {
        activity.setFlagTwo(true)
    }
}
