/*
 * Contract for reading and setting preload-completion state and first-start timing.
 */
package com.hihonor.intelligent.contract.permanent

interface IPermanentPreloadListener {

    fun isNeedPreload(isDone: Boolean): Boolean

    fun isFirstStartSafeTime(): Boolean

    fun setPreloadDone(preLoadIsDone: Boolean)
}
