/*
 * When invoked, starts TrackConfigHolder observing the area list with the hiboard lifecycle owner.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.FastAppDiModule
import unnamed.TrackConfigHolder

private object TrackingCallback : () -> Unit {
    override fun invoke() {
        TrackConfigHolder.observeAreaList(FastAppDiModule.hiboardLifecycleOwner)
    }
}
