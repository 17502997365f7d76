/*
 * Ignores the drawable passed in, null included, and calls setFlagTwo(false) on the activity to
 * clear its second flag.
 */
package com.hihonor.feed.ui.calendar.nested

import android.graphics.drawable.Drawable

internal class FalseThirdFlagDrawableCallback(activity: NestedCalendarDetailActivity) : (Drawable?) -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke(drawable: Drawable?)
    {
        activity.setFlagTwo(false)
    }
}
