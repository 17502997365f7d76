/*
 * Exposes one shared AccountInfo instance, reachable from Java through the AccountInfoHolder
 * class.
 */
@file:JvmName("AccountInfoHolder")

package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo

val accountInfo = AccountInfo()
