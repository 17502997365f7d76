/*
 * Casts the first dispatch argument to jump tracking parameters for onJumpModeEvent. An empty
 * argument array skips the hook, and the callback reports success either way.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import unnamed.JumpTrackParams

abstract class JumpModeObserver : BaseDispatchObserver() {
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        if (args.isEmpty()) {
            callback?.onDispatchFinished(true)
            return
        }
        onJumpModeEvent(args[0] as JumpTrackParams)
        callback?.onDispatchFinished(true)
    }
    abstract fun onJumpModeEvent(params:JumpTrackParams)
}
