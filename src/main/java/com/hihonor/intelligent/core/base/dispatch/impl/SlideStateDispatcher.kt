/*
 * Passes slide state and move distance to the inherited dispatch; the class is open, so subclasses
 * may override the event method.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import unnamed.SlideState

open class SlideStateDispatcher : BaseDispatcher<SlideStateObserver>(), ISlideStateDispatcher {

    override fun dispatchSlideStateEvent(
        state: SlideState,
        moveDistance: Float,
        velocityTracker: String?
    ) {
        // Observers get a three-element array only when velocityTracker is non-null, otherwise
        // just two.
        if (null != velocityTracker) {
            dispatch(arrayOf<Any?>(state, moveDistance, velocityTracker))
        } else {
            dispatch(arrayOf<Any?>(state, moveDistance))
        }
    }
}
