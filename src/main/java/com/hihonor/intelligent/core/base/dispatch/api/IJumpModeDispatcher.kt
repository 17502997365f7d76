package com.hihonor.intelligent.core.base.dispatch.api

import unnamed.IDispatchObserver
import unnamed.IDispatcher
import unnamed.JumpTrackParams

interface IJumpModeDispatcher :IDispatcher<JumpModeObserver> {
     fun dispatchJumpModeEvent(params:JumpTrackParams)
     fun clearAllObserver()
     fun registerObserver(observer: IDispatchObserver)
     fun removeObserver(observer: IDispatchObserver)
}
