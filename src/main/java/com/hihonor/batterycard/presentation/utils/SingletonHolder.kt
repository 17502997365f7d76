/*
 * Builds one instance lazily from the argument of the first getInstance call, using double-checked
 * locking on a volatile field. Arguments passed in later calls are ignored.
 */
package com.hihonor.batterycard.presentation.utils

/**
 * construct singleton host
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    /**
     * 获取单例
     */
    fun getInstance(arg: A): T {
        val checkInstance = instance
        if (checkInstance != null) {
            return checkInstance
        }
        synchronized(this) {
            var finalInstance = instance
            if (finalInstance == null) {
                finalInstance = creator!!(arg)
                instance = finalInstance
                // Clearing the creator lets whatever it captured be released once the instance
                // exists.
                creator = null
            }
            return finalInstance
        }
    }
}
