package unnamed;

import com.hihonor.assistant.cardstack.utils.CardLogger;
import com.hihonor.assistant.cardstack.widget.CardRefreshTask;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The widget card refresh tasks by task name, and the single-thread executor that runs the waiting
 * ones (state 1) every period. Hidden (2) and finished (3) tasks are cancelled; the map is
 * persisted through TaskStorage each time it is scheduled.
 */
public class ExecutorWrapper {
    private static final String TAG = "SingleThreadScheduledExecutor";

    public final Map<String, CardRefreshTask> tasks = new ConcurrentHashMap<>();

    public TaskExecutor executor;

    /**
     * True when no task is waiting to run.
     */
    public boolean allTasksPaused() {
        for (CardRefreshTask task : tasks.values()) {
            if (task.state == 1) {
                return false;
            }
        }
        return true;
    }

    public synchronized void scheduleTasks() {
        if (executor == null || executor.isShutdown()) {
            executor = new TaskExecutor();
        }
        long now = System.currentTimeMillis();
        for (CardRefreshTask task : tasks.values()) {
            if (task.state != 1) {
                task.cancelTask(false);
                continue;
            }
            if (task.future != null && !task.future.isDone()) {
                continue;
            }
            // A task that ran before waits out the rest of its period from its last run.
            long delay = task.delayMillis;
            if (task.scheduledTimeMillis > 0) {
                delay = Math.max(0L, task.scheduledTimeMillis + task.periodMillis - now);
            }
            task.future = (RunnableScheduledFuture<?>) executor.scheduleAtFixedRate(() -> {
                task.run();
                if (task.state == 3) {
                    task.cancelTask(false);
                }
            }, delay, task.periodMillis, TimeUnit.MILLISECONDS);
        }
        CardLogger.info(TAG, "scheduleTasks num:" + tasks.size());
        TaskStorage.saveTasks(new ArrayList<>(tasks.values()));
    }

    /**
     * The executor behind the tasks; stop(true) interrupts a running task, stop(false) lets it end.
     */
    public static class TaskExecutor extends ScheduledThreadPoolExecutor {
        public TaskExecutor() {
            super(1);
            setRemoveOnCancelPolicy(true);
        }

        public void stop(boolean now) {
            if (now) {
                shutdownNow();
            } else {
                shutdown();
            }
        }
    }
}
