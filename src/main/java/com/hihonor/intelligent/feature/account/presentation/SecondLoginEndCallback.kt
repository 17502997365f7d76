/*
 * Result handler for a user-started silent login without a context; it only logs and ignores the
 * account passed in.
 */
package com.hihonor.intelligent.feature.account.presentation

import com.hihonor.intelligent.contract.account.IAccountInfo
import com.hihonor.servicecore.utils.Logger.Companion.i

object SecondLoginEndCallback : (IAccountInfo?) -> Unit {
    override fun invoke(accountInfo: IAccountInfo?) {
        i("loginCloudAccountFromMine login end")
    }
}
