/*
 * Supplies the factory that LifecycleHolder's lazy calls once; each call builds a new manager.
 */
package com.hihonor.magiclibrary.core.lifecycle

/**
 * 生命周期订阅
 */
object ManagerProvider :()-> HiLibraryLifecycleManager{
    override fun invoke(): HiLibraryLifecycleManager {
        val newInstance = HiLibraryLifecycleManager()
        return newInstance
    }

}
