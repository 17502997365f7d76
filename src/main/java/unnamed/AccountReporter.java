package unnamed;

import com.hihonor.shortplay.account.AccountInfoHolder;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.net.ShortPlayHttp;
import com.hihonor.shortplay.net.response.BaseResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells the short-play server which account (user id, token, device id) watches, and which one it
 * was before an account change, so that it moves the watch history and binge list.
 */
public class AccountReporter {
    public void report() {
        AccountInfoHolder holder = AccountInfoHolder.SingletonHolder.INSTANCE;
        report(holder.userId, holder.getToken(), ShortPlaySDK.getUuid(), holder.userId, ShortPlaySDK.getUuid(),
                holder.getToken());
    }

    public void report(String oldUserId, String oldToken, String oldUuid, String newUserId, String newUuid,
            String newToken) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("oldUserId", oldUserId);
        body.put("oldToken", oldToken);
        body.put("oldUuid", oldUuid);
        body.put("newUserId", newUserId);
        body.put("newUuid", newUuid);
        body.put("newToken", newToken);
        ShortPlayHttp.post("user/report", body, BaseResponse.class,
                (response, httpCode) -> LogUtil.i("AccountReporter", "report done: " + (response != null)));
    }
}
