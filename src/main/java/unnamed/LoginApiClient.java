package unnamed;

import com.hihonor.shortplay.account.AccountInfoHolder;
import com.hihonor.shortplay.account.IBaseListener;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.net.ShortPlayHttp;
import com.hihonor.shortplay.net.request.RequestTokenBody;
import com.hihonor.shortplay.net.request.UserServiceInfo;
import com.hihonor.shortplay.net.response.LoginResponse;

/**
 * Exchanges the signed-in account's authorisation code for the short-play server's token, which
 * later requests carry.
 */
public final class LoginApiClient {
    private LoginApiClient() {
    }

    /**
     * @param forceRefresh asks the server for a new token even if the old one is still valid
     * @param listener told the server's answer; error(null) when there is none
     * @param keepToken keeps the token of a successful answer for later requests
     */
    public void requestTokenValue(boolean forceRefresh, IBaseListener listener, boolean keepToken) {
        AccountInfoHolder account = AccountInfoHolder.SingletonHolder.INSTANCE;
        RequestTokenBody body = new RequestTokenBody();
        body.setAuthorizationCode(account.authCode);
        body.setForceRefresh(String.valueOf(forceRefresh));
        UserServiceInfo userInfo = new UserServiceInfo();
        userInfo.setPersonalizedAD(ShortPlaySDK.isOpenPersonalizedAD() ? UserServiceInfo.OPEN : UserServiceInfo.CLOSE);
        userInfo.setPersonalizedRecom(ShortPlaySDK.isOpenPersonalizedRecom() ? UserServiceInfo.OPEN : UserServiceInfo.CLOSE);
        body.setUserInfo(userInfo);
        ShortPlayHttp.post("user/token", body, LoginResponse.class, (response, httpCode) -> {
            if (response == null || !response.isSuccess() || response.getData() == null
                    || response.getData().getUserInfo() == null) {
                listener.error(null);
                return;
            }
            if (keepToken) {
                account.token = response.getData().getUserInfo().getToken();
            }
            listener.success(response);
        });
    }

    public static final class Holder {
        public static final LoginApiClient INSTANCE = new LoginApiClient();
    }
}
