package unnamed;

import com.hihonor.assistant.cardstack.utils.CardLogger;
import com.hihonor.brain.ChainedCallback;

import java.util.Map;

/** Ends an exposure update's request on the sort service when its reply or its timeout comes. */
public class ExposureReplyCallback extends ChainedCallback {
    private final CardCacheHolder2 holder;
    private final ExposureTask task;

    public ExposureReplyCallback(CardCacheHolder2 holder, ExposureTask task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onResult(Map<String, Object> map) {
        task.onReply(map);
        holder.finishTask();
    }

    @Override
    public void onTimeout() {
        CardLogger.error("CardSortService", "exposure update timeout");
        holder.finishTask();
    }
}
