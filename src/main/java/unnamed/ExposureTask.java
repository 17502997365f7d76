package unnamed;

import com.hihonor.assistant.cardstack.utils.CardLogger;

import java.util.Map;

/**
 * An exposure update sent to the assistant's sort service: the proxy that sent it and its
 * parameters, told the reply.
 */
public class ExposureTask {
    public final CardProviderProxy proxy;
    public final Map<String, Object> params;

    public ExposureTask(CardProviderProxy proxy, Map<String, Object> params) {
        this.proxy = proxy;
        this.params = params;
    }

    public void onReply(Map<String, Object> result) {
        CardLogger.info("ProviderClientProxy", "exposure reply requestId=" + params.get("requestId")
                + " result=" + (result == null ? null : result.get("requestId")));
    }
}
