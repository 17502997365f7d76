/*
 * Forwards a jump tracking parameter object to the inherited dispatch as a one-element argument
 * array, with no finish callback.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.IJumpModeDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.JumpModeObserver
import unnamed.JumpTrackParams

class JumpModeDispatcher : BaseDispatcher<JumpModeObserver>(), IJumpModeDispatcher {

    override fun dispatchJumpModeEvent(jumpParams: JumpTrackParams) {
        dispatch(arrayOf<Any?>(jumpParams))
    }
}
