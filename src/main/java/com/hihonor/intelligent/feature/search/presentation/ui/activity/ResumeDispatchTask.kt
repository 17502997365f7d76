package com.hihonor.intelligent.feature.search.presentation.ui.activity

import com.hihonor.servicecore.utils.Logger
import unnamed.BaseFragment
import unnamed.SearchComponent

/**
 * Posted to the main thread to pass the monitored resume state to the search fragments.
 */
class ResumeDispatchTask(
  private val resumed: Boolean,
  private val activity: SearchActivity
) : Function0<Unit> {
  override fun invoke() {
    val sm = SearchComponent.searchManager()
    // Fragments are notified only when the state actually changes. Repeated equal values do
    // nothing.
    if (sm.isResumeState() != resumed) {
      sm.setResumeState(resumed)
      activity.supportFragmentManager.fragments.forEach { f ->
        if (f is BaseFragment) {
          Logger.d(SearchActivity.TAG, "fragment.activityResume")
          f.activityResume()
        }
      }
    }
  }
}
