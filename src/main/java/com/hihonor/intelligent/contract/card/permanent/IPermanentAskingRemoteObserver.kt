/*
 * Callback that reports whether a remote request is in progress, together with a local-card flag.
 */
package com.hihonor.intelligent.contract.card.permanent

public interface IPermanentAskingRemoteObserver {
    public fun isAskingRemote(isAsking: Boolean, isLocalCard: Boolean)
}
