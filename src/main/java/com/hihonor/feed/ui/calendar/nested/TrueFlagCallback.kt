package com.hihonor.feed.ui.calendar.nested

/**
 * Ignores the string it receives, null included, and sets the activity's first flag to true.
 */
internal class TrueFlagCallback(activity: NestedCalendarDetailActivity) : (String?) -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke(value: String?)
    {
        activity.setFlagOne(true)
    }
}
