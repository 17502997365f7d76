/*
 * Splits a configuration dispatch into optional dark-mode and resource hooks and tells the caller
 * only after every started part has finished. The configuration and the flags come from fixed
 * argument positions, and a countdown wrapper tracks the pending parts.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import android.content.res.Configuration

abstract class ConfigurationObserver : BaseDispatchObserver() {
    private var uiModeChanged: Boolean = false
    private var resourceChanged: Boolean = false
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        if (args.isEmpty()) {
            callback?.onDispatchFinished(true)
            return
        }
        // Arguments are read by position: 0 is the configuration, 1 the change type, 2 the ui-mode
        // flag and 3 the resource flag. Any non-empty array therefore needs all four.
        uiModeChanged = args[2] as Boolean
        resourceChanged = args[3] as Boolean

        val callBackProxy = ConfigurationDispatcherCallBack(callback)
        // Returning true marks the base step as done here; returning false leaves the override to
        // complete the passed callback later.
        if (onConfigurationChanged(args[0] as Configuration, args[1] as Int, callBackProxy)) {
            callBackProxy.onDispatchFinished(true)
        }
    }

    open fun onConfigurationChanged(
        newConfig: Configuration,
        changeType: Int,
        callBack: DispatchFinishedCallback
    ): Boolean {

        // Raising the count before any hook runs stops a hook that finishes at once from reaching
        // zero early. With both flags set the count is 3, two hooks returning true leave it at 1,
        // and dispatch's own call ends at 0 and forwards. The cast needs the callback that
        // dispatch created.
        if (uiModeChanged) (callBack as ConfigurationDispatcherCallBack).callBackCount++
        if (resourceChanged) (callBack as ConfigurationDispatcherCallBack).callBackCount++

        if (uiModeChanged) dispatchDarkModeChange(newConfig,changeType, callBack)
        if (resourceChanged) dispatchResourceChange(newConfig,changeType,callBack)
        return true
    }
    private fun dispatchDarkModeChange(configuration: Configuration,changeType: Int, callBack: DispatchFinishedCallback) {
        // A hook that returns false must call the callback itself later, or the caller is never
        // told that the dispatch finished.
        if (onDarkModeChanged(configuration,changeType,callBack)) callBack.onDispatchFinished(true)
    }
    private fun dispatchResourceChange(configuration: Configuration,changeType: Int, callBack: DispatchFinishedCallback) {
        if (onResourceChanged(configuration,changeType,callBack)) callBack.onDispatchFinished(true)
    }
    open fun onDarkModeChanged(
        newConfig: Configuration,
        changeType: Int,
        callBack: DispatchFinishedCallback
    ): Boolean {
        return true
    }
    open fun onResourceChanged(
        newConfig: Configuration,
        changeType: Int,
        callBack: DispatchFinishedCallback
    ): Boolean {
        return true
    }
}
