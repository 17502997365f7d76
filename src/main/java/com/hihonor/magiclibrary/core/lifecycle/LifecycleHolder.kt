/*
 * Keeps one process-wide holder, created on first access through SingletonHolder. The holder
 * stores the current LifecycleOwner and lazily builds a single HiLibraryLifecycleManager via
 * ManagerProvider.
 */
package com.hihonor.magiclibrary.core.lifecycle

import androidx.lifecycle.LifecycleOwner

/**
 * 接管中心
 */
class LifecycleHolder private constructor() {

    /**
     * The JvmName renames stop these accessors from clashing on the JVM with getOwner and setOwner
     * below; the same holds for lifecycleManager and instance.
     */
    @get:JvmName("ownerValue")
    @set:JvmName("ownerValue")
    var owner: LifecycleOwner? = null

    val lifecycleOwner: LifecycleOwner?
        get() = owner

    fun getOwner(): LifecycleOwner? {
        return owner
    }

    /**
     * Nothing is notified; the manager picks up the new owner on its next onPreloadResource.
     */
    fun setOwner(owner: LifecycleOwner?) {
        this.owner = owner
    }

    private object SingletonHolder {
        val holder = LifecycleHolder()
    }

    /**
     * lazy is synchronized by default, so concurrent first calls build one manager.
     */
    private val lifecycleManagerLazy = lazy(ManagerProvider)

    @get:JvmName("lifecycleManagerValue")
    val lifecycleManager: HiLibraryLifecycleManager
        get() = lifecycleManagerLazy.value

    fun getLifecycleManager(): HiLibraryLifecycleManager {
        return lifecycleManagerLazy.value
    }

    /**
     * Callers reach the holder and its manager either as properties or through the getters.
     */
    companion object {
        @get:JvmName("instanceValue")
        val instance: LifecycleHolder
            get() = SingletonHolder.holder

        @get:JvmName("lifecycleManagerValue")
        val lifecycleManager: HiLibraryLifecycleManager
            get() = instance.lifecycleManager

        fun getInstance(): LifecycleHolder {
            return SingletonHolder.holder
        }

        fun getLifecycleManager(): HiLibraryLifecycleManager {
            return instance.lifecycleManager
        }
    }
}
