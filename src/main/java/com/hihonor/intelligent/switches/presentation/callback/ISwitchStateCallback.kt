/*
 * Declares the four switch-state callbacks. Each one passes only the switch's new checked state.
 */
package com.hihonor.intelligent.switches.presentation.callback

interface ISwitchStateCallback {
    fun updatePersonalizeState(isChecked: Boolean)
    fun updateUserExperienceState(isChecked: Boolean)
    fun updateVideoAutoPlayState(isChecked: Boolean)
    fun updateYOYOEntranceDisplaySwitchStatus(isChecked: Boolean)
}
