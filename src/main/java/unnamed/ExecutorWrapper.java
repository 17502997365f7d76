/*
 * Keeps named card refresh tasks and runs the waiting ones on a single-thread scheduler.
 * scheduleTasks makes a new Scheduler when none exists or the last one was shut down. It then
 * cancels each task that is not waiting, leaves alone one whose future is still pending, schedules
 * the rest at a fixed rate, and hands a copy of the task list to TaskStorage.
 */
package unnamed;

import com.hihonor.assistant.cardstack.utils.CardLogger;
import com.hihonor.assistant.cardstack.widget.CardRefreshTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The widget cards' refresh tasks by name and the one scheduler thread that runs them
 * (WidgetCardRefreshManager). A waiting task (state 1) runs every periodMillis, first after what
 * is left of its delay since it last ran; a hidden (2) or finished (3) task is cancelled.
 */
public class ExecutorWrapper {
    private static final String TAG = "SingleThreadScheduledExecutor";

    public final Map<String, CardRefreshTask> tasks = new ConcurrentHashMap<>();

    public Scheduler executor;

    /**
     * Also true for an empty map; the ConcurrentHashMap view is read without locking.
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
        if (executor == null || executor.isStopped()) {
            executor = new Scheduler();
        }
        long now = System.currentTimeMillis();
        for (final CardRefreshTask task : tasks.values()) {
            if (task.state != 1) {
                task.cancelTask(false);
                continue;
            }
            // A pending future means the task is already on the scheduler; scheduling it again
            // would run it twice per period.
            if (task.future != null && !task.future.isDone()) {
                continue;
            }
            long delay = task.delayMillis;
            // With no positive scheduledTimeMillis the full delay applies, otherwise only what
            // remains: a delay of 60000 ms set 20000 ms ago gives 40000, and 90000 ms ago gives 0.
            if (task.scheduledTimeMillis > 0) {
                delay = Math.max(0L, task.delayMillis - (now - task.scheduledTimeMillis));
            }
            // The executor rejects a periodMillis of zero or less, and once a run throws, that
            // task's later runs do not happen.
            task.future = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    if (task.state == 3) {
                        task.cancelTask(false);
                    }
                }
            }, delay, task.periodMillis);
        }
        TaskStorage.saveTasks(new java.util.ArrayList<>(tasks.values()));
        CardLogger.info(TAG, "scheduled tasks: " + tasks.size());
    }

    /**
     * One scheduler thread; stopped once no card needs refreshing.
     */
    public static class Scheduler {
        private final ScheduledThreadPoolExecutor service = new ScheduledThreadPoolExecutor(1);

        RunnableScheduledFuture<?> scheduleAtFixedRate(Runnable command, long delayMillis, long periodMillis) {
            return (RunnableScheduledFuture<?>) service.scheduleAtFixedRate(command, delayMillis,
                periodMillis, TimeUnit.MILLISECONDS);
        }

        boolean isStopped() {
            return service.isShutdown();
        }

        /**
         * Under the executor's default policy, shutdown also drops pending periodic runs;
         * isStopped then reports true, and the next scheduleTasks builds a fresh Scheduler.
         */
        public void stop(boolean interrupt) {
            if (interrupt) {
                service.shutdownNow();
            } else {
                service.shutdown();
            }
        }
    }
}
