/*
 * Closes the given activity when a switches update reports the fast service switch as off.
 */
package com.hihonor.intelligent.feature.iconservicecard.presentation.feedback

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.hihonor.intelligent.switches.domain.model.Switches

/**
 * 快服务开关关闭时结束页面.
 */
internal class FastServiceSwitchObserver(
    private val activity: FragmentActivity
) : Observer<Switches> {

    override fun onChanged(switches: Switches) {
        val fastServiceSwitchState = switches?.switchState("fastServiceSwitch")
        // Only the exact value "off" finishes the activity; a null or any other state leaves it
        // open.
        if (fastServiceSwitchState == "off") {
            activity.finish()
        }
    }

}
