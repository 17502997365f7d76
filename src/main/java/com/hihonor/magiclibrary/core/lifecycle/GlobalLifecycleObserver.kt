/*
 * Holds no owner itself: each call asks LifecycleHolder, so the result may be null.
 */
package com.hihonor.magiclibrary.core.lifecycle

import androidx.lifecycle.LifecycleOwner

/**
 * 提供负一屏全局的生命周期宿主，即 [LifecycleHolder] 中登记的宿主。
 */
class GlobalLifecycleObserver private constructor() {

    fun getLifecycleOwner(): LifecycleOwner? = LifecycleHolder.getInstance().getOwner()

    companion object {
        val instance: GlobalLifecycleObserver by lazy { GlobalLifecycleObserver() }
    }
}
