package unnamed;

import android.content.Context;

import com.hihonor.brain.BrainClient;
import com.hihonor.brain.ChainedCallback;
import com.hihonor.brain.ConnectionListener;
import com.hihonor.servicecore.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Asks the brain service's assemblers (a trigger name and a business id) for a result and waits
 * for it: binds the service when needed, runs the trigger and hands back its answer, or nothing
 * when the service can't be bound or doesn't answer in time. Call it off the main thread: the
 * connection and the answer arrive on the client's handler.
 */
public class BrainAssembler {
    private static final String TAG = "BrainAssembler";
    private static final long WAIT_MILLIS = 3000L;

    public static final class Holder {
        public static final BrainAssembler INSTANCE = new BrainAssembler();
    }

    public volatile boolean initialized;
    public Context context;
    public BrainClient client;

    public BrainAssembler() {
    }

    public BrainAssembler(Context context) {
        this.context = context;
        this.client = new BrainClient(context);
        this.initialized = true;
    }

    public Optional<Map<String, Object>> query(Map<String, ?> params, String triggerName, String businessId) {
        BrainClient brainClient = client;
        if (brainClient == null || !connect(brainClient)) {
            Logger.Companion.w(TAG, "brain service not connected");
            return Optional.empty();
        }
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        ChainedCallback callback = new ChainedCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                result.set(map);
                answered.countDown();
            }

            @Override
            public void onTimeout() {
                answered.countDown();
            }
        };
        Map<String, Object> triggerParams = params == null ? new HashMap<>() : new HashMap<>(params);
        if (!brainClient.executeTriggerWithTimeout(triggerName, businessId, triggerParams, callback, WAIT_MILLIS)) {
            return Optional.empty();
        }
        await(answered);
        return Optional.ofNullable(result.get());
    }

    private boolean connect(BrainClient brainClient) {
        if (brainClient.isConnected()) {
            return true;
        }
        CountDownLatch connected = new CountDownLatch(1);
        boolean bound = brainClient.connectWithoutExecutor(new ConnectionListener() {
            @Override
            public void onConnected() {
                connected.countDown();
            }

            @Override
            public void onDisconnected() {
                connected.countDown();
            }
        });
        if (bound) {
            await(connected);
        }
        return brainClient.isConnected();
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await(WAIT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
