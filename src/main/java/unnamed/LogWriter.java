package unnamed;

import com.hihonor.servicecore.utils.Logger;
import com.huawei.wiseplayer.dmpbase.PlayerLog;

import org.json.JSONObject;

/**
 * Writes the outlined warning lines of the player (a started message, the instance id and the
 * text, under the caller's tag) and the HTTP mock records that MockLogInterceptor makes (one JSON
 * object a request, keyed by its nonce).
 */
public final class LogWriter {
    private static final String MOCK_TAG = "HttpMockLog";

    private LogWriter() {
    }

    public static void write(StringBuilder sb, long instanceId, String text, String tag) {
        PlayerLog.w(tag, sb.append(instanceId).append(text).toString());
    }

    public static void write(JSONObject record, String requestId) {
        Logger.i(MOCK_TAG, requestId + " " + record);
    }
}
