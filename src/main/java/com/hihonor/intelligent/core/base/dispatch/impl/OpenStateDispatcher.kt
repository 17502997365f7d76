/*
 * Turns open and close requests into a single PanelState value, OPEN or CLOSE, and passes it as a
 * one-element argument array to the inherited dispatch.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.IOpenStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.OpenStateObserver
import unnamed.PanelState

class OpenStateDispatcher : BaseDispatcher<OpenStateObserver>(), IOpenStateDispatcher {

    override fun dispatchOpenOverlayEvent() {
        dispatch(arrayOf<Any?>(PanelState.OPEN))
    }

    override fun dispatchCloseOverlayEvent() {
        dispatch(arrayOf<Any?>(PanelState.CLOSE))
    }
}
