/*
 * Starts an intent from the activity, through the safe-start helper or the activity's result
 * launcher as the constructor flag chooses, then overrides the transition animation.
 */
package com.hihonor.feed.ui.weather.nested

import android.content.Intent
import com.hihonor.servicecore.utils.startActivitySafely

class IntentLauncher2(
    private val startSafely: Boolean,
    private val activity: NestedWeatherDetailActivity
) :
    (Intent) -> Unit {
    fun launchIntent(intent: Intent) {
        if (startSafely) {
            activity.startActivitySafely(intent)
        } else {
            activity.resultLauncher.launch(intent)
        }
        // enter and exit animation resource ids
        activity.overridePendingTransition(34209800, 34209808)
    }

    override fun invoke(p1: Intent) {
        launchIntent(p1)
    }
}
