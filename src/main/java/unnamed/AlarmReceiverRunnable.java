/*
 * Holds one shared Runnable whose run calls AlarmManagerSchedulerBroadcastReceiver.a() between the
 * NBS instrumentation pre- and post-run hooks; callers get that instance from lambdaFactory$.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public final class AlarmReceiverRunnable implements Runnable {
    private static final AlarmReceiverRunnable instance = new AlarmReceiverRunnable();
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    private AlarmReceiverRunnable() {
    }

    /**
     * Returns the same eagerly created instance on every call, since the private constructor
     * allows no other.
     */
    public static Runnable lambdaFactory$() {
        return instance;
    }

    @Override // java.lang.Runnable
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        AlarmManagerSchedulerBroadcastReceiver.a();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
