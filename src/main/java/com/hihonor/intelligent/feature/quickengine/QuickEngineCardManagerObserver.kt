/*
 * Mirrors the owner's lifecycle onto the card manager: its isActive flag goes false on pause and
 * true on resume, tracking foreground visibility.
 */
package com.hihonor.intelligent.feature.quickengine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class QuickEngineCardManagerObserver(
    private val manager: QuickEngineCardManager2
) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        manager.cardManager.isActive = false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        manager.cardManager.isActive = true
    }
}
