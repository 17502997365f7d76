/*
 * Runnable wrapper that brackets the wrapped task with the NBS instrumentation hooks: preRunMethod
 * runs before TaskRunner.runTask runs the task, and sufRunMethod runs after it.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public final class InstrumentedRunnable2 implements Runnable {
    public final Runnable task;
    /**
     * Created for each wrapper in the constructor; marked transient, so it is not part of
     * serialized state.
     */
    public transient NBSRunnableInspect nbsHandler;

    public InstrumentedRunnable2(Runnable task) {
        this.nbsHandler = new NBSRunnableInspect();
        this.task = task;
    }

    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        TaskRunner.runTask(task);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
