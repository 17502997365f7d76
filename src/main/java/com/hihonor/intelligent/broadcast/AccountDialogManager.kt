package com.hihonor.intelligent.broadcast

import unnamed.AccountDialogDispatchHelper

/**
 * The account dialog that the account-type broadcast asks for: whether it is to show once the
 * account type is ready, whether it shows, and showing it.
 */
internal object AccountDialogManager {
    private var shown = false

    private var showOnAccountReady = false

    fun isShow(): Boolean = shown

    fun setIsShow(show: Boolean) {
        shown = show
    }

    fun setAccountReadyShouldShow(shouldShow: Boolean) {
        showOnAccountReady = shouldShow
    }

    /**
     * Triggers the account dialog when the ready account asked for it.
     */
    fun showDialog() {
        if (showOnAccountReady) {
            shown = true
            AccountDialogDispatchHelper.onAccountDialogTrigger()
        }
    }
}
