/*
 * Sets the background of the second top blur view. It uses the card view background color from the
 * theme resources when the helper reports an API level of at least 501, and transparent otherwise.
 */
package com.hihonor.feed.ui.calendar.nested

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwresources.R
import unnamed.CalendarBinding

internal class TopBlurApplier(activity: NestedCalendarDetailActivity) : () -> Unit
{
    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke()
    {
        setTopBlur()
    }

    private fun setTopBlur()
    {
        // This message is logged at info level on every call, whichever branch runs.
        Logger.i("CalendarDetail_Activity", "setTopBlur error")
        (activity.binding as CalendarBinding).secondTopBlurView.background =
            if (getApiLevel(activity) >= 501)
            {
                ColorDrawable(activity.getColor(R.color.magic_color_bg_cardview))
            }
            else
            {
                ColorDrawable(Color.TRANSPARENT)
            }
    }
}
