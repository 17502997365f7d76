/*
 * Starts an intent either directly through the safe start helper or through the activity's
 * registered launcher, depending on the flag. In both cases it then overrides the activity's
 * transition animation.
 */
package com.hihonor.feed.ui.calendar.nested

import android.content.Intent
import com.hihonor.servicecore.utils.startActivitySafely

internal class IntentLauncher(directStart: Boolean, activity: NestedCalendarDetailActivity) : (Intent) -> Unit
{
    private val directStart: Boolean = directStart

    private val activity: NestedCalendarDetailActivity = activity

    override fun invoke(intent: Intent)
    {
        if (directStart)
        {
            startActivitySafely(activity, intent)
        }
        else
        {
            getIntentLauncher(activity).launch(intent)
        }
        activity.overridePendingTransition(34209800, 34209808)
    }
}
