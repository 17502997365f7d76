package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.HiboardLifecycleProvider
import unnamed.MixedPushFastServiceManager

internal object MixedPushFastServiceManagerFactory : Function0<MixedPushFastServiceManager> {
    override fun invoke(): MixedPushFastServiceManager {
        // Each new manager is bound to the lifecycle owner current at creation.
        return MixedPushFastServiceManager(HiboardLifecycleProvider.getLifecycleOwner())
    }
}
