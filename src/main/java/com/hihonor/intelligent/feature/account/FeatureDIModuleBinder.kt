/*
 * Fills the account module by importing three provider modules; the two imported with true may
 * override bindings that already exist.
 */
package com.hihonor.intelligent.feature.account

import unnamed.AccountInfoProvider
import unnamed.AccountManagerProvider
import org.kodein.di.DI
import unnamed.UserInfoProvider

object FeatureDIModuleBinder: (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.import(AccountManagerProvider)
        builder.import(AccountInfoProvider, true)
        builder.import(UserInfoProvider, true)
    }
}
