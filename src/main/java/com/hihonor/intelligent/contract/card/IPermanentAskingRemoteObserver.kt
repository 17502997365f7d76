/*
 * Callback that takes an asking-remote flag together with a from-cache flag.
 */
package com.hihonor.intelligent.contract.card

interface IPermanentAskingRemoteObserver {
    fun isAskingRemote(isAsking: Boolean, isFromCache: Boolean)
}
