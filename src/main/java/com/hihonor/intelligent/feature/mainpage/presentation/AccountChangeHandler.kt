/*
 * Handles a Boolean signal for a captured account: true with no account triggers a load, otherwise
 * a held account goes to the pager.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import com.hihonor.servicecore.utils.LogUtils
import unnamed.ThirdAccountLoader
import unnamed.ThirdPartyAccount

internal class AccountChangeHandler(
    private val account: ThirdPartyAccount?,
    private val pager: ContentServiceMainPager
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value && account == null) {
            LogUtils.d("contentServiceAccountChange loadThirdAccountInfo")
            ThirdAccountLoader.loadThirdAccountInfo()
        } else {
            // With a null account the elvis return exits here, so a false signal without an
            // account does nothing.
            pager.setContentServiceAccount(account ?: return)
        }
    }
}
