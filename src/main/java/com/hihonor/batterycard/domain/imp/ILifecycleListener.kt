/*
 * Declares a single callback that receives the view's active state as a Boolean.
 */
package com.hihonor.batterycard.domain.imp

/**
 * View的生命周期实时监听回调接口
 */
interface ILifecycleListener {
    fun onViewActive(active: Boolean)
}
