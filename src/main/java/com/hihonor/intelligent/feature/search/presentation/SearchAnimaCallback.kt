package com.hihonor.intelligent.feature.search.presentation

import androidx.fragment.app.FragmentActivity
import com.hihonor.intelligent.contract.search.ISearchAnimaCallback
import java.lang.ref.WeakReference

class SearchAnimaCallback : ISearchAnimaCallback {
    private var activityRef: WeakReference<FragmentActivity>? = null

    /**
     * Returns null if no activity was set or it has been collected.
     * The activity is held weakly so this callback does not keep it alive.
     */
    override var activity: FragmentActivity?
        get() {
            val activity1: FragmentActivity?
            if (activityRef?.get() != null) {
                activity1 = activityRef?.get() as FragmentActivity
            } else {
                activity1 = null
            }
            return activity1
        }
        set(activity) {
            this.activityRef = WeakReference(activity)
        }
}
