/*
 * A drawable callback that ignores the drawable it receives and clears the activity's second flag
 * by calling setFlagTwo(false).
 */
package com.hihonor.feed.ui.calendar.nested

import android.graphics.drawable.Drawable

internal class FalseAdFlagDrawableCallback(activity: NestedCalendarDetailActivity) : (Drawable?) -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke(drawable: Drawable?)
    {
        activity.setFlagTwo(false)
    }
}
