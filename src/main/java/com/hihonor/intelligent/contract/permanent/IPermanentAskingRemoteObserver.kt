/*
 * Observer that receives two flags describing remote-request state: requesting and hasRemoteGone.
 */
package com.hihonor.intelligent.contract.permanent

interface IPermanentAskingRemoteObserver {

    fun isAskingRemote(requesting: Boolean, hasRemoteGone: Boolean)
}
