/*
 * Callback that receives the memory trim level passed to
 * IMemoryDispatcher.dispatchTrimMemoryEvent.
 */
package com.hihonor.intelligent.contract.base

interface IMemoryObserver {
    fun onTrimMemory(level: Int)
}
