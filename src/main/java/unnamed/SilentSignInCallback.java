/*
 * On a successful silent sign-in, the new AccountInfo is stored and a token is requested from
 * LoginApiClient. Only when the token arrives does the receiver's reporter get the old user id and
 * token beside the new ones read from AccountInfoHolder. The old pair comes in through the
 * constructor, because the holder gives the new account once success runs.
 */
package unnamed;

import com.hihonor.shortplay.account.AccountInfoHolder;
import com.hihonor.shortplay.account.IBaseListener;
import com.hihonor.shortplay.api.AccountInfo;
import com.hihonor.shortplay.api.ErrorInfo;
import com.hihonor.shortplay.api.IAccountCallback;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.broadcast.HonorAccountChangeReceiver;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.net.response.LoginResponse;

import retrofit2.Response;

/**
 * The silent sign-in after the host's account logs in: keeps the new account, gets its server
 * token and reports the change from the account before.
 */
public class SilentSignInCallback implements IAccountCallback {
    private final HonorAccountChangeReceiver receiver;

    private final String oldUserId;

    private final String oldToken;

    public SilentSignInCallback(HonorAccountChangeReceiver receiver, String oldUserId, String oldToken) {
        this.receiver = receiver;
        this.oldUserId = oldUserId;
        this.oldToken = oldToken;
    }

    @Override
    public void onSuccess(AccountInfo accountInfo) {
        // The account is stored before the token request is made.
        AccountStateHelper.setAccount(accountInfo);
        LoginApiClient.Holder.INSTANCE.requestTokenValue(true, new IBaseListener() {
            @Override
            public void success(LoginResponse loginResponse) {
                AccountInfoHolder holder = AccountInfoHolder.SingletonHolder.INSTANCE;
                // The same SDK uuid is sent as both the old and the new device id.
                receiver.reporter.report(oldUserId, oldToken, ShortPlaySDK.getUuid(), holder.userId,
                        ShortPlaySDK.getUuid(), holder.getToken());
            }

            @Override
            public void error(Response response) {
                // When the token fails, it is only logged and no account change is reported.
                LogUtil.e("short_play_account_HonorAccountReceiver", "token after sign-in failed");
            }
        }, true);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // A null errorInfo logs an empty code.
        LogUtil.e("short_play_account_HonorAccountReceiver",
                "silent sign-in failed: " + (errorInfo == null ? "" : errorInfo.getErrorCode()));
    }
}
