/*
 * Keeps widget refresh tasks in step with whether cards are shown, hidden or destroyed.
 * onCardShowed builds a CardRefreshTask, fills the task map from TaskStorage when the map is
 * empty, merges the new task with any task of the same id, and schedules. onCardHidden pauses a
 * task. onCardDestroyed removes a task from the map and from storage, stopping the executor once
 * the map is empty. All three share the executorWrapper task map keyed by task id, and
 * CardRefreshTask reads the application context that getInstance stores.
 */
package com.hihonor.assistant.cardstack.widget;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import com.hihonor.assistant.cardstack.utils.CardLogger;
import unnamed.ExecutorWrapper;
import unnamed.ScheduledTask;
import com.hihonor.assistant.cardstack.utils.StringBuilderUtil;
import unnamed.TaskStorage;

public class WidgetCardRefreshManager {

    private static final String TAG = "WidgetCardRefreshManager";

    /**
     * Static so that CardRefreshTask.run can reach it. It stays null until getInstance is called,
     * and until then run returns without refreshing.
     */
    private static Context applicationCtx;

    private final ExecutorWrapper executorWrapper = new ExecutorWrapper();

    private WidgetCardRefreshManager() {
    }

    /**
     * Each call replaces the stored context with the caller's application context, so context must
     * not be null.
     */
    public static WidgetCardRefreshManager getInstance(Context context) {
        applicationCtx = context.getApplicationContext();
        return WidgetCardRefreshManager.SingletonHolder.INSTANCE;
    }

    public static Context getApplicationCtx() {
        return applicationCtx;
    }

    public void onCardShowed(final ArrayMap<String, String> params, final ComponentName componentName,
        final int appWidgetId) {
        if (params == null || componentName == null || TextUtils.isEmpty(componentName.getClassName())) {
            return;
        }

        CardRefreshTask.Builder builder = new CardRefreshTask.Builder();
        builder.params = params;
        builder.componentName = componentName;
        builder.appWidgetId = appWidgetId;
        builder.scene = "ShowCard";
        CardRefreshTask task = new CardRefreshTask(builder);

        CardLogger.info(TAG, StringBuilderUtil.create("onCardShowed businessId:").append(
                params.get("businessId"))
            .toString());
        // The constructor already raises delayMillis to periodMillis, so this rejects a task only
        // when both minInterval and interval are below 60000 ms. For example, minInterval "30000"
        // with interval "0" gives 30000 and is rejected.
        if (task.delayMillis < 60000L) {
            CardLogger.info("SingleThreadScheduledExecutor", "illegal params\uff1a task is null or interval< 60s ");
            return;
        }

        // restore persisted tasks as hidden when nothing is scheduled yet
        if (executorWrapper.tasks.isEmpty()) {
            // Stored entries with a null or empty name are skipped, because the name is the map
            // key.
            for (CardRefreshTask storedTask : TaskStorage.loadTasks()) {
                if (storedTask != null && !TextUtils.isEmpty(storedTask.taskName)) {
                    storedTask.state = 2;
                    executorWrapper.tasks.put(storedTask.taskName, storedTask);
                }
            }
            CardLogger.info("SingleThreadScheduledExecutor",
                StringBuilderUtil.create("need fill tasks num:").append(executorWrapper.tasks.size()).toString());
        }
        ScheduledTask existingTask = executorWrapper.tasks.get(task.taskName);
        // With exposureDuration 0, an earlier task for the same card is dropped, so the lookup
        // below finds nothing and the new task starts from zero runs. Otherwise the earlier run
        // count carries over.
        if (existingTask != null && task.exposureDuration == 0L) {
            executorWrapper.tasks.remove(existingTask.taskName);
        }
        CardLogger.info("SingleThreadScheduledExecutor",
            StringBuilderUtil.create("current task exposureDuration:").append(task.exposureDuration).toString());
        CardRefreshTask cachedTask = executorWrapper.tasks.get(task.taskName);
        if (cachedTask != null) {
            // The new task's total is the limit. If the cached task has already run that many
            // times, it is marked finished and nothing is added or scheduled.
            if (cachedTask.runCount.get() >= task.total) {
                cachedTask.state = 3;
                CardLogger.info("SingleThreadScheduledExecutor",
                    StringBuilderUtil.create(" executeTimes:").append(cachedTask.runCount)
                        .append(", update task state finished").toString());
                return;
            }
            // continue counting from the earlier task with the same id
            task.runCount.compareAndSet(0, cachedTask.runCount.get());
            // Copying the last run time carries the earlier task's timing into the new one.
            task.scheduledTimeMillis = cachedTask.scheduledTimeMillis;
        }
        // The new task replaces the cached one under the same key, so the cached task's state is
        // not kept.
        executorWrapper.tasks.put(task.taskName, task);
        executorWrapper.scheduleTasks();
    }

    /**
     * on card destroy, remove task and cancel
     *
     * @param params card data
     * @param componentName component
     */
    public void onCardDestroyed(final ArrayMap<String, String> params, final ComponentName componentName) {
        if (params == null || componentName == null) {
            return;
        }

        // Built the same way as CardRefreshTask ids, so a card shown and later destroyed with the
        // same params and component maps to the same key.
        String taskId = getTaskId(params, componentName);

        CardLogger.info(TAG,
            StringBuilderUtil.create("onCardDestroyed businessId:").append(params.get("businessId")).toString());

        CardRefreshTask removedTask = executorWrapper.tasks.remove(taskId);
        if (removedTask != null) {
            // Stored copies are matched by task name through CardRefreshTask.equals, and storage
            // is rewritten only when a match was removed.
            List<CardRefreshTask> storedTasks = TaskStorage.loadTasks();
            if (storedTasks.remove(removedTask)) {
                TaskStorage.saveTasks(storedTasks);
            }
        }
        // When no tasks are left, the executor is stopped. If executor is null, scheduleTasks is
        // called instead, even though the map is empty.
        if (executorWrapper.tasks.isEmpty() && executorWrapper.executor != null) {
            executorWrapper.executor.stop(true);
        } else {
            executorWrapper.scheduleTasks();
        }
    }

    /**
     * on card hidden, task stopped
     *
     * @param params card data
     * @param componentName component
     */
    public void onCardHidden(final ArrayMap<String, String> params, final ComponentName componentName) {
        if (params == null || componentName == null) {
            return;
        }

        String taskId = getTaskId(params, componentName);

        CardLogger.info(TAG,
            StringBuilderUtil.create("onCardHidden businessId:").append(params.get("businessId")).toString());

        // Only a task already in the map is marked hidden; an unknown id still reaches
        // scheduleTasks below.
        CardRefreshTask task = executorWrapper.tasks.get(taskId);
        if (task != null) {
            task.state = 2;
            // If every task is now paused, the executor is stopped and nothing is rescheduled.
            if (executorWrapper.allTasksPaused() && executorWrapper.executor != null) {
                executorWrapper.executor.stop(true);
                return;
            }
        }
        executorWrapper.scheduleTasks();
    }

    /**
     * Both callers in this class check params for null first, so the class-name fallback is not
     * reached from here.
     */
    private String getTaskId(final ArrayMap<String, String> params, final ComponentName componentName) {
        return Optional.ofNullable(params)
            .map(cardData -> {
                String business = cardData.get("business");
                String businessId = cardData.get("businessId");
                return String.format(Locale.ENGLISH, "%s_%s_%s", business, businessId,
                    componentName.getClassName());
            })
            .orElse(componentName.getClassName());
    }

    public static class SingletonHolder {

        public static final WidgetCardRefreshManager INSTANCE = new WidgetCardRefreshManager();
    }

    /**
     * Clears only the stored preferences; tasks already in executorWrapper.tasks stay in memory.
     * The call does nothing until getInstance has stored a context.
     */
    public void clearCacheData() {
        Context context = getApplicationCtx();
        if (context == null) {
            CardLogger.error("TaskUtil", "clearTaskCache context is null");
            return;
        }
        context.getSharedPreferences("widget_refresh_tasks", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
