/*
 * Contract for passing jump tracking parameters to registered jump-mode observers, plus
 * registration, removal and clearing of observers.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import com.hihonor.intelligent.contract.base.IDispatcher
import unnamed.JumpTrackParams

interface IJumpModeDispatcher :IDispatcher<JumpModeObserver> {
     fun dispatchJumpModeEvent(params:JumpTrackParams)
     fun clearAllObserver()
     fun registerObserver(observer: IDispatchObserver)
     fun removeObserver(observer: IDispatchObserver)
}
