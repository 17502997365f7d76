/*
 * Preload gate: reports start timing and whether preloading is needed, and records completion.
 */
package com.hihonor.intelligent.contract.card

interface IPermanentPreloadListener {
    fun isFirstStartSafeTime(): Boolean
    fun isNeedPreload(isDone: Boolean): Boolean
    fun setPreloadDone(prLoadDone: Boolean)
}
