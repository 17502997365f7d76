/*
 * Forwards switch-state changes to the tracker: each callback hands its boolean unchanged to the
 * matching ITrackerManager update, except the YOYO entrance switch, which is dropped.
 */
package com.hihonor.intelligent.feature.tracker.domain

import com.hihonor.intelligent.switches.presentation.callback.ISwitchStateCallback
import unnamed.AppContextProvider
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SwitchStateChangeCallback : ISwitchStateCallback, DIAware {

    override val di: DI by lazy { (AppContextProvider.application as DIAware).di }

    /**
     * Unlike the nullable lookups in TrackerInitializer, instance() has no fallback, so the first
     * callback throws if no ITrackerManager is bound.
     */
    private val trackerManager: ITrackerManager by instance()

    override fun updateUserExperienceState(open: Boolean) {
        trackerManager.updateUserExperienceStatus(open)
    }

    override fun updatePersonalizeState(open: Boolean) {
        trackerManager.updatePersonalizeServiceStatus(open)
    }

    override fun updateVideoAutoPlayState(open: Boolean) {
        trackerManager.updateVideoAutoPlayState(open)
    }

    /** The tracker keeps no state for the YOYO entrance switch. */
    override fun updateYOYOEntranceDisplaySwitchStatus(isChecked: Boolean) {
    }
}
