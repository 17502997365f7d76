/*
 * Returns NetworkObserver as the network-state observer for AccountManager's lazy delegate.
 */
package com.hihonor.intelligent.feature.account.presentation

import androidx.lifecycle.Observer
import unnamed.NetworkObserver

object NetworkObserverProvider : () -> Observer<Boolean> {
    override fun invoke(): Observer<Boolean> {
        return NetworkObserver
    }
}
