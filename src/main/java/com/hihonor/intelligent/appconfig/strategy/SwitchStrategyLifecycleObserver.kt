/*
 * Ties the switch-strategy manager's visibility listener to a lifecycle: creation adds it to the
 * app-config listeners, and destruction removes this observer from its owner before removing that
 * listener.
 */
package com.hihonor.intelligent.appconfig.strategy

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.appconfig.AppConfigManager

class SwitchStrategyLifecycleObserver : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        AppConfigManager.addListener(SwitchStrategyManager.getListener())
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        SwitchStrategyManager.unregisterLifecycleObserver()
        AppConfigManager.removeListener(SwitchStrategyManager.getListener())
    }

}
