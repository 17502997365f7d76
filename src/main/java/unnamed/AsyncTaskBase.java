package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.hihonor.capability.Callback;
import com.hihonor.capability.CapabilityFunction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A function of the capability kit's temperature service. A call with a callback runs the
 * synchronous answer on a worker thread (the store is not read on the main thread) and hands it
 * to the callback; a function that only streams answers overrides enqueue and has no synchronous
 * answer.
 */
public abstract class AsyncTaskBase extends CapabilityFunction {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public Bundle execute(Bundle request) {
        return createResponse(1002);
    }

    @Override
    public void enqueue(Bundle request, Callback callback) {
        WORKER.execute(() -> {
            try {
                callback.onResponse(execute(request));
            } catch (RemoteException e) {
                BleLog.error("kit_temperature", "enqueue RemoteException");
            }
        });
    }

    /**
     * @param resultCode 0 for success, as the kit's other answers carry it under "resultCode"
     * @return a new answer bundle
     */
    protected static Bundle createResponse(int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", resultCode);
        return bundle;
    }

    /**
     * Runs the task on the main thread, where LiveData observers are added.
     */
    protected static void runAsync(Runnable task) {
        MAIN.post(task);
    }
}
