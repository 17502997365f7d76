/*
 * Two Boolean checks: whether preloading is needed given a flag, and first-start safe time.
 */
package com.hihonor.intelligent.contract.card.permanent

interface IPermanentPreloadListener {
    fun isNeedPreload(isPreload: Boolean): Boolean
    fun isFirstStartSafeTime(): Boolean
}
