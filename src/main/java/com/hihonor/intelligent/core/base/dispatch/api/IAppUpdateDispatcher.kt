/*
 * Contract for delivering a package change event to registered app-update observers, with calls to
 * register, remove or clear all observers.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import com.hihonor.intelligent.contract.base.IDispatcher
import unnamed.PackageChangeEvent

interface IAppUpdateDispatcher : IDispatcher<AppUpdateObserver> {
    fun dispatchAppUpdate(event: PackageChangeEvent)
    fun clearAllObserver()
    fun registerObserver(observer: IDispatchObserver)
    fun removeObserver(observer: IDispatchObserver)
}
