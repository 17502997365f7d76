package unnamed

import com.hihonor.honorid.core.helper.handler.ErrorStatus

/**
 * The answer of a Honor ID login or authorization request (see AccountLauncher): the signed-in
 * accounts with the chosen one's index, or the error.
 */
interface AccountCallback {
    fun onError(errorStatus: ErrorStatus)

    fun onLogin(mAccounts: Array<AccountHelper>?, index: Int)
}
