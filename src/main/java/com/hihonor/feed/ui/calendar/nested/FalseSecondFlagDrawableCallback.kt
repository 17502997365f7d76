/*
 * A drawable callback that, whatever drawable arrives, clears the activity's first flag through
 * setFlagOne(false).
 */
package com.hihonor.feed.ui.calendar.nested

import android.graphics.drawable.Drawable

internal class FalseSecondFlagDrawableCallback(activity: NestedCalendarDetailActivity) : (Drawable?) -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke(drawable: Drawable?)
    {
        activity.setFlagOne(false)
    }
}
