/*
 * Abstract Runnable base that records a task's name, initial delay, repeat period, scheduled time,
 * run count and the RunnableScheduledFuture that wraps it, and leaves run to subclasses.
 * cancelTask acts only through that future.
 */
package unnamed;

import com.hihonor.assistant.cardstack.utils.CardLogger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;

import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

@NBSInstrumented
public abstract class ScheduledTask implements Runnable {

    public String taskName;

    /**
     * 首次延时时间
     */
    public long delayMillis;

    /**
     * 延时间隔时间
     */
    public long periodMillis;

    //task调度时间
    public volatile long scheduledTimeMillis;
    //封装周期任务的Future
    public volatile RunnableScheduledFuture<?> future;
    //task run次数
    public AtomicInteger runCount = new AtomicInteger(0);

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();


    /**
     * 取消task
     */
    public void cancelTask(boolean ip) {
        // A missing or already-cancelled future is skipped, so the log line appears only when
        // cancel is actually called; ip is passed as mayInterruptIfRunning.
        if (future != null && !future.isCancelled()) {
            future.cancel(ip);
            CardLogger.debug("ScheduledTask", "cancel Task");
        }
    }


}
