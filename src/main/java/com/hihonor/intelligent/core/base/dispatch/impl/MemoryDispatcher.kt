/*
 * Singleton that forwards a low-memory level to the inherited dispatch as a one-element argument
 * array, with no finish callback.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.IMemoryDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.MemoryObserver

object MemoryDispatcher : BaseDispatcher<MemoryObserver>(), IMemoryDispatcher {

    override fun dispatchMemoryLowEvent(level: Int) {
        dispatch(arrayOf<Any?>(level))
    }
}
