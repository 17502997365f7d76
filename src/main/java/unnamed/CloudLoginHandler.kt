/*
 * Turns account-service login callbacks into one accountBack(AccountInfo?, Int?) call. onLogin
 * picks the account at index. When isGetPhoneNumber is true, it starts a user-data request that
 * the nested UserDataCallback answers. Otherwise it copies the account's fields into accountInfo
 * and reports them, either at once for guide login or after AccountStateManager reports the login
 * state. onError passes the error's code, and the other callbacks pass 0.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.hihonor.honorid.core.data.UserAccountInfo
import com.hihonor.honorid.core.helper.handler.ErrorStatus
import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.utils.Logger

/**
 * 账号回调处理
 */
class CloudLoginHandler(
    private var isGetPhoneNumber: Boolean? = false,
    private var isGuideLogin: Boolean? = false,
    private var accountBack: ((AccountInfo?, Int?) -> Unit)?,
) : AccountCallback {
    /**
     * Read once from ServiceGlobals.appContext when the handler is built, and used only for the
     * user-data login call.
     */
    private var context: Context? = ServiceGlobals.appContext
    /**
     * One instance per handler, overwritten by each onLogin that takes this path, and handed to
     * accountBack as the same object each time.
     */
    private var accountInfo: AccountInfo = AccountInfo()
    override fun onError(errorStatus: ErrorStatus) {
        Logger.e(TAG, "onError:${errorStatus.e()}, ${errorStatus.f()}")
        // The account is null and the second argument carries the code from e().
        accountBack?.invoke(null, errorStatus.e())
    }

    override fun onLogin(mAccounts: Array<AccountHelper>?, index: Int) {
        // A null or empty array returns without calling accountBack, so the caller gets no reply.
        if (mAccounts == null) {
            Logger.i(TAG, "mAccounts == null")
            return
        }
        if (mAccounts.isEmpty()) {
            Logger.i(TAG, "aidl login, mAccounts is invalid")
            return
        }
        Logger.i(TAG, "onLogin: index=$index")
        // An index of -1 is only logged, and accountBack is not called.
        if (index != -1) {
            val selectAccount = mAccounts[index]
            if (isGetPhoneNumber == true) {
                val userDataCallback = UserDataCallback(accountBack)
                // The result arrives later through UserDataCallback, and accountInfo stays
                // unfilled on this path.
                selectAccount.login(context, "1001", userDataCallback)
            } else {
                val loginUserName = selectAccount.displayName
                val mUserId = selectAccount.avatarUrl
                val authCode = selectAccount.email
                val accessToken = selectAccount.userId
                Logger.d(
                    TAG, "AccountResult %s",
                    "，loginUserName:" + loginUserName
                            + "，mUserId:" + mUserId
                )
                // accountId comes from avatarUrl, authCode from email, and accessToken from
                // userId.
                accountInfo.accountId = mUserId
                accountInfo.authCode = authCode
                accountInfo.displayName = loginUserName
                accountInfo.accessToken = accessToken
                if (isGuideLogin == true) {
                    accountBack?.invoke(accountInfo, 0)
                } else {
                    // Both outcomes report code 0, so only the account argument tells them apart.
                    AccountStateManager.requestLoginState { accountLoginState ->
                        if (accountLoginState) {
                            accountBack?.invoke(accountInfo, 0)
                        } else {
                            accountBack?.invoke(null, 0)
                        }
                    }
                }
            }
        } else {
            Logger.d(TAG, "wrong index")
        }
    }

    companion object {
        private const val TAG = "CloudHandler"
    }

    internal class UserDataCallback(private var accountBack: ((AccountInfo?, Int?) -> Unit)?) :
        UserInfoCallback {
        override fun onError(errorStatus: ErrorStatus) {
            Logger.e(
                TAG,
                "Get user data error: " + errorStatus.e() + ", %s",
                errorStatus.f()
            )
            // The token is emptied on failure so it does not keep an earlier value.
            AccountInfoManager.token = ""
            accountBack?.invoke(null, 0)
        }

        override fun onSuccess(bundle: Bundle?) {
            Logger.d(TAG, "Get user data finished Bundle = %s ", bundle)
            // A null bundle returns without calling accountBack and leaves the token unchanged.
            if (bundle == null) {
                Logger.i(TAG, "bundle is null")
                return
            }
            var phoneNumber = ""
            val userAccountInfos = bundle.getParcelableArrayList<UserAccountInfo>("userAccountInfo")
            if (userAccountInfos != null) {
                for (userAccountInfo in userAccountInfos) {
                    // Each matching entry overwrites phoneNumber, so the last match wins; with no
                    // match, "" is still stored and saved.
                    if (("2" == userAccountInfo.N() &&
                                "1" == userAccountInfo.F())
                    ) {
                        phoneNumber = userAccountInfo.P()
                    }
                }
            }
            AccountInfoManager.token = phoneNumber
            //缓存用户信息
            AccountLocalDataHelper.savePhoneNumber(phoneNumber)
            // The phone number reaches callers only through AccountInfoManager.token and the saved
            // copy, not through this call.
            accountBack?.invoke(null, 0)


        }
    }
}
