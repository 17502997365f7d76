/*
 * Singleton that sends account events to AccountObserver instances through
 * BaseDispatcher.dispatch. Each method passes one AccountEvent2 constant as the only argument and
 * no finish callback.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.AccountObserver
import com.hihonor.intelligent.core.base.dispatch.api.IAccountDispatcher
import unnamed.AccountEvent2

internal object AccountDispatcher : BaseDispatcher<AccountObserver>(), IAccountDispatcher {
    override fun dispatchAccountClearedEvent() {
        dispatch(arrayOf(AccountEvent2.ACCOUNT_CLEAR_EVENT), null)
    }

    override fun dispatchAccountDialogShownEvent() {
        dispatch(arrayOf(AccountEvent2.ACCOUNT_DIALOG_SHOW_EVENT), null)
    }
}
