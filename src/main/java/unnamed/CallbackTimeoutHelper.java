package unnamed;

import com.hihonor.shortplay.api.IGetLoginStateCallback;
import com.hihonor.shortplay.common.util.LogUtil;

/**
 * What the short plays do when the host's login-state query times out: nothing is changed, the
 * timeout is logged.
 */
public final class CallbackTimeoutHelper {
    private CallbackTimeoutHelper() {
    }

    public static void handleTimeout(IGetLoginStateCallback callback) {
        LogUtil.w("CallbackTimeoutHelper", "login state query timed out: " + callback);
    }

    public static void onTimeout(IGetLoginStateCallback callback) {
        handleTimeout(callback);
    }
}
