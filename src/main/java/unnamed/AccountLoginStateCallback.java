package unnamed;

import com.hihonor.shortplay.api.IGetLoginStateCallback;
import com.hihonor.shortplay.broadcast.HonorAccountChangeReceiver;
import com.hihonor.shortplay.common.util.LogUtil;

/**
 * The login state at the SDK's init: the account receiver starts from it, so that it only acts on
 * a real change.
 */
public class AccountLoginStateCallback implements IGetLoginStateCallback {
    @Override
    public void result(boolean isLogin, boolean isSilentSign) {
        LogUtil.i("short_play_account_HonorAccountReceiver", "init login state: " + isLogin);
        HonorAccountChangeReceiver.setLoggedIn(isLogin);
    }

    @Override
    public void timeout() {
        CallbackTimeoutHelper.handleTimeout(this);
    }
}
