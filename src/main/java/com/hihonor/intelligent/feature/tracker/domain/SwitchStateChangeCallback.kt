package com.hihonor.intelligent.feature.tracker.domain

import com.hihonor.intelligent.switches.presentation.callback.ISwitchStateCallback
import unnamed.AppContextProvider
import hiboard.TrackerManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SwitchStateChangeCallback : ISwitchStateCallback, DIAware {

    /**
     * Requires the application to implement DIAware.
     */
    override val di: DI by lazy { (AppContextProvider.application as DIAware).di }

    /**
     * Unlike the nullable lookup in TrackerInitializer, this throws on first use if no
     * TrackerManager is bound.
     */
    private val trackerManager: TrackerManager by instance()

    override fun updateUserExperienceState(open: Boolean) {
        trackerManager.updateUserExperienceState(open)
    }

    override fun updatePersonalizeState(open: Boolean) {
        trackerManager.updatePersonalizeState(open)
    }

    override fun updateVideoAutoPlayState(open: Boolean) {
        trackerManager.updateVideoAutoPlayState(open)
    }
}
