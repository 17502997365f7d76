package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.LifecycleOwnerProvider
import unnamed.MixedPushFastServiceManager

internal object MixedPushFastServiceManagerFactory : Function0<MixedPushFastServiceManager> {
    override fun invoke(): MixedPushFastServiceManager {
        // Each new manager is bound to the board's lifecycle owner.
        return MixedPushFastServiceManager(LifecycleOwnerProvider)
    }
}
