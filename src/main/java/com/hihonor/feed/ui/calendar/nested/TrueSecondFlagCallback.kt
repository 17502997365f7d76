package com.hihonor.feed.ui.calendar.nested

/**
 * Whatever string arrives, including null, the activity's first flag is set through
 * setFlagOne(true).
 */
internal class TrueSecondFlagCallback(activity: NestedCalendarDetailActivity) : (String?) -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke(value: String?)
    {
        activity.setFlagOne(true)
    }
}
