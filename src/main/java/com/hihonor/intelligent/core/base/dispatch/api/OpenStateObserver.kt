/*
 * Built with stickiness set to true, this observer maps the first dispatch argument to the open or
 * close overlay hook and then reports success.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import unnamed.PanelState

abstract class OpenStateObserver : BaseDispatchObserver(true),DispatchHook {
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        if (args.isEmpty()) {
            callback?.onDispatchFinished(true)
            return
        }
        // A panel state other than OPEN or CLOSE calls neither hook, but the callback still
        // reports success.
        if (args[0] == PanelState.OPEN) {
            onOpenOverlay()
        } else if (args[0] == PanelState.CLOSE) {
            onCloseOverlay()
        }

        callback?.onDispatchFinished(true)
    }

    /**
     * 窗口打开时的回调
     */
    override fun onOpenOverlay() {
        super.onOpenOverlay()
    }

    /**
     * 窗口关闭时的回调
     */
    override fun onCloseOverlay() {
        super.onCloseOverlay()
    }
}
