package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.net.ShortPlayHttp;
import com.hihonor.shortplay.net.request.LogRequest;
import com.hihonor.shortplay.net.response.BaseResponse;

/**
 * The short plays' behaviour log for their content provider: each event (an episode shown,
 * selected, played or played over, an ad shown or clicked) goes to the server with the short
 * play's id, the request id it was recommended under and the event's parameters.
 */
public class ShortPlayReporter {
    private static final String TAG = "ShortPlayReporter";

    public void reportEpisodeSelected(String shortPlayId, String reqId, JsonObject params) {
        send("episode_select", shortPlayId, reqId, params);
    }

    public void reportAdClick(String shortPlayId, String reqId, JsonObject params) {
        send("ad_click", shortPlayId, reqId, params);
    }

    public void reportAdImpression(String shortPlayId, String reqId, JsonObject params) {
        send("ad_show", shortPlayId, reqId, params);
    }

    public void reportClientShow(String shortPlayId, String reqId, JsonObject params) {
        send("client_show", shortPlayId, reqId, params);
    }

    public void reportAutoPlay(String shortPlayId, String reqId, JsonObject params) {
        send("play_auto", shortPlayId, reqId, params);
    }

    public void reportManualPlay(String shortPlayId, String reqId, JsonObject params) {
        send("play_manual", shortPlayId, reqId, params);
    }

    public void reportAutoOver(String shortPlayId, String reqId, JsonObject params) {
        send("over_auto", shortPlayId, reqId, params);
    }

    public void reportManualOver(String shortPlayId, String reqId, JsonObject params) {
        send("over_manual", shortPlayId, reqId, params);
    }

    /**
     * Several shown short plays at once (each object carries its own ids).
     */
    public void report(JsonArray events) {
        LogRequest request = new LogRequest();
        request.setLogMessage(events);
        post(request);
    }

    private void send(String event, String shortPlayId, String reqId, JsonObject params) {
        JsonObject message = params == null ? new JsonObject() : params.deepCopy();
        message.addProperty("event", event);
        LogRequest request = new LogRequest();
        request.setShortPlayId(shortPlayId);
        request.setReqId(reqId);
        request.setLogMessage(message);
        post(request);
    }

    private void post(LogRequest request) {
        ShortPlayHttp.post("log/report", request, BaseResponse.class,
                (response, httpCode) -> LogUtil.d(TAG, "report sent: " + (response != null)));
    }
}
