package com.hihonor.intelligent.feature.search.presentation

import androidx.fragment.app.FragmentActivity
import com.hihonor.intelligent.contract.search.ISearchAnimaCallback
import java.lang.ref.WeakReference

class SearchAnimaCallback : ISearchAnimaCallback {
    private var activityRef: WeakReference<FragmentActivity>? = null

    /**
     * Never returns null: if no activity was set or it has been collected, a newly constructed
     * FragmentActivity is returned instead.
     */
    override fun getActivity(): FragmentActivity {
        val activity1: FragmentActivity?
        if (activityRef?.get() != null) {
            activity1 = activityRef?.get() as FragmentActivity
        } else {
            activity1 = FragmentActivity()
        }
        return activity1
    }

    /**
     * Held weakly so this callback does not keep the activity alive.
     */
    override fun setActivity(activity: FragmentActivity) {
        this.activityRef = WeakReference(activity)
    }
}
