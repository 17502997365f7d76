package unnamed;

import android.content.Context;

import com.hihonor.assistant.cardstack.utils.CardLogger;
import com.hihonor.brain.BrainClient;
import com.hihonor.brain.ChainedCallback;
import com.hihonor.brain.ConnectionListener;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The card stack's link to the assistant's card sort service, over the brain client. A caller
 * counts its request in taskCount, binds under lock and waits in connect when the client is not
 * connected, then sends (requestSync waits for the reply) and ends the request with finishTask.
 */
public class CardCacheHolder2 implements ConnectionListener {
    private static final String TAG = "CardSortService";
    private static final long CONNECT_TIMEOUT_MILLIS = 3000L;
    private static final long REQUEST_TIMEOUT_MILLIS = 5000L;

    public final BrainClient brainClient;
    public final AtomicInteger taskCount = new AtomicInteger();
    public final Object lock = new Object();
    private volatile CountDownLatch connected = new CountDownLatch(1);

    public CardCacheHolder2(Context context) {
        brainClient = new BrainClient(context);
    }

    /** Waits, at most three seconds, for the client that was just bound to connect. */
    public void connect(BrainClient client) {
        if (client.isConnected()) {
            return;
        }
        try {
            connected.await(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        CardLogger.info(TAG, "connect result " + client.isConnected());
    }

    /** Sends the request and waits, at most five seconds, for its reply; ends the request. */
    public Optional<Map<String, Object>> requestSync(Map<String, Object> params, String category, String id) {
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<Map<String, Object>> reply = new AtomicReference<>();
        ChainedCallback callback = new ChainedCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                reply.set(map);
                answered.countDown();
            }

            @Override
            public void onTimeout() {
                CardLogger.error(TAG, "requestSync timeout");
                answered.countDown();
            }
        };
        try {
            if (brainClient.executeTriggerWithTimeout(category, id, params, callback, REQUEST_TIMEOUT_MILLIS)) {
                answered.await(REQUEST_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            finishTask();
        }
        return Optional.ofNullable(reply.get());
    }

    public void finishTask() {
        CardLogger.info(TAG, "finish task, left " + taskCount.decrementAndGet());
    }

    @Override
    public void onConnected() {
        connected.countDown();
    }

    @Override
    public void onDisconnected() {
        connected = new CountDownLatch(1);
    }
}
