package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.IStatusBarClickDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.StatusBarClickObserver

/**
 * A process-wide single instance; the event string is passed as the only argument.
 */
object StatusBarClickDispatcher : BaseDispatcher<StatusBarClickObserver>(),
    IStatusBarClickDispatcher {

    override fun dispatchStatusBarClickEvent(
        event: String
    ) {
        dispatch(arrayOf<Any?>(event))
    }
}
