/*
 * Singleton that notifies ClearBeforeExitObserver instances with an empty argument array and no
 * callback, using BaseDispatcher's registry and dispatch.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.ClearBeforeExitObserver
import com.hihonor.intelligent.core.base.dispatch.api.IClearBeforeExitDispatcher

internal object ClearBeforeExitDispatcher : BaseDispatcher<ClearBeforeExitObserver>(),
    IClearBeforeExitDispatcher {
    override fun dispatchClearBeforeExitEvent() {
        dispatch(emptyArray(), null)
    }
}
