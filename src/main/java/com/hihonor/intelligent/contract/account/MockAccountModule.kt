/*
 * Provides fixed account objects whose getters return null or false and whose setters do nothing.
 * It also provides a DI module that binds IAccountManager to one shared MockAccountManager. That
 * manager's accountInfo exposes mockAccountInfo, which returns mockUserInfo as its user.
 */
package com.hihonor.intelligent.contract.account

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

val mockUserInfo : IUserInfo = object :IUserInfo {
    override fun userId(): String? {
        return null
    }

    override fun userPic(): String? {
        return null
    }

    override fun nickName(): String? {
        return null
    }

    override fun phoneNumber(): String? {
        return null
    }

    // Fixed labels replace the default class-and-hash text when these objects are printed.
    override fun toString(): String = "MockUserInfo"
}

val mockAccountInfo : IAccountInfo = object : IAccountInfo{
    override fun userInfo(): IUserInfo {
        return mockUserInfo
    }

    override fun accountId(): String? {
        return null
    }

    override fun accessToken(): String? {
        return null
    }

    override fun siteId(): String? {
        return null
    }

    override fun authCode(): String? {
        return null
    }

    override fun refreshAuthCode(value: String?) {

    }

    override fun isAuthCodeUsed(): Boolean {
        return false
    }

    override fun changeAuthCodeState(state: Boolean) {

    }

    override fun toString(): String = "MockAccountInfo"

}

val mockAccountModule = DI.Module(
    name = "MockAccountDataModule"
) {
    bind<IAccountManager>() with singleton {
        MockAccountManager()
    }
}
