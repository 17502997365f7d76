/*
 * Returns UnBindObserver as the AppProcessEvent observer for AccountManager's lazy delegate.
 */
package com.hihonor.intelligent.feature.account.presentation

import androidx.lifecycle.Observer
import unnamed.UnBindObserver

object UnBindObserverProvider : () -> Observer<String> {
    override fun invoke(): Observer<String> {
        return UnBindObserver
    }
}
