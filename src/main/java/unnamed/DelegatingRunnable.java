/*
 * Wraps a Hrs4BleConnection in a Runnable whose run passes it to the static
 * Hrs4BleConnection.runTask, between instrumentation pre-run and post-run hooks. The constructor
 * is private, so instances come only from lambdaFactory$.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public final class DelegatingRunnable implements Runnable {
    /**
     * Transient, so Java serialization leaves this instrumentation handler out.
     */
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    private final Hrs4BleConnection target;

    private DelegatingRunnable(Hrs4BleConnection connection) {
        target = connection;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        Hrs4BleConnection hrs4BleConnection = target;
        Hrs4BleConnection.runTask(hrs4BleConnection);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
    public static Runnable lambdaFactory$(final Hrs4BleConnection connection) {
        return new DelegatingRunnable(connection);
    }
}
