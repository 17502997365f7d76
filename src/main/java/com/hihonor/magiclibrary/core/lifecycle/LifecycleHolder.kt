package com.hihonor.magiclibrary.core.lifecycle

import androidx.lifecycle.LifecycleOwner

/**
 * 接管中心
 */
class LifecycleHolder private constructor() {

    private var lifecycleOwner: LifecycleOwner? = null

    fun getOwner(): LifecycleOwner? {
        return lifecycleOwner
    }

    fun setOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    /**
     * Created on the first getInstance call, and class loading makes that happen only once.
     */
    private object SingletonHolder {
        val holder = LifecycleHolder()
    }

    /**
     * Holds one manager per holder. It is built by ManagerProvider on first use under lazy's
     * default lock.
     */
    private val lifecycleManagerLazy = lazy(ManagerProvider)
    fun getLifecycleManager(): HiLibraryLifecycleManager {
        return lifecycleManagerLazy.value
    }

    companion object {
        fun getInstance(): LifecycleHolder {
            return SingletonHolder.holder
        }
    }
}
