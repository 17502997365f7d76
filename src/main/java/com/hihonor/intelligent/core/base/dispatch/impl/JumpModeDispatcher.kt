package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.IJumpModeDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.JumpModeObserver
import unnamed.JumpTrackParam

class JumpModeDispatcher : BaseDispatcher<JumpModeObserver>(), IJumpModeDispatcher {

    /**
     * Observers receive the track parameters as the only element of args.
     */
    override fun dispatchJumpModeEvent(jumpParams: JumpTrackParam) {
        dispatch(arrayOf<Any?>(jumpParams))
    }
}
