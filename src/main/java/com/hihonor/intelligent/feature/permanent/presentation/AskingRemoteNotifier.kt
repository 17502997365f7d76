/*
 * Reports to the observer that remote asking is on, together with the manager's current
 * permanent-asking flag, each time this function object is invoked.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanentAskingRemoteObserver

class AskingRemoteNotifier(
    private val observer: IPermanentAskingRemoteObserver,
    private val manager: PermanentManager
) : () -> Unit {
    override fun invoke() {
        notifyAskingRemote()
    }

    fun notifyAskingRemote() {
        observer.isAskingRemote(true, manager.isAskingRemotePermanent)
    }
}
