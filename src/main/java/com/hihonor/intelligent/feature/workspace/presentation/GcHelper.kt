package com.hihonor.intelligent.feature.workspace.presentation

import android.app.Activity
import unnamed.TopWindowManager

/** The activity on top of the app's own, and the memory release on the board's exit. */
object GcHelper {

    fun currentActivity(): Activity? = TopWindowManager.instance.topWindow?.get() as? Activity

    fun release() {
        Runtime.getRuntime().gc()
    }
}
