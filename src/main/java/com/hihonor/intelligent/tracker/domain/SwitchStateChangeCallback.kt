/*
 * Implements the switch callbacks by passing each checked flag unchanged to one AnalyticsDelegate
 * setter. It keeps no state of its own, so calls take effect in the order they arrive.
 */
package com.hihonor.intelligent.tracker.domain

import com.hihonor.intelligent.switches.presentation.callback.ISwitchStateCallback
import unnamed.AnalyticsDelegate

class SwitchStateChangeCallback : ISwitchStateCallback {

    override fun updatePersonalizeState(isChecked: Boolean) {
        AnalyticsDelegate.setDebugMode(isChecked)
    }

    override fun updateUserExperienceState(isChecked: Boolean) {
        AnalyticsDelegate.setUploadEnabled(isChecked)
    }

    override fun updateVideoAutoPlayState(isChecked: Boolean) {
        AnalyticsDelegate.setLogEnabled(isChecked)
    }

    /**
     * Passes the entrance switch to the delegate method of the same name.
     */
    override fun updateYOYOEntranceDisplaySwitchStatus(isChecked: Boolean) {
        AnalyticsDelegate.updateYOYOEntranceDisplaySwitchStatus(isChecked)
    }
}
