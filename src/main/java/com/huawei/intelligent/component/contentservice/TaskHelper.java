/*
 * Looks a task up by id among the tasks the platform's ActivityManager lists for this application.
 * It gives an empty Optional when there is no app context or manager, or when no task matches.
 */
package com.huawei.intelligent.component.contentservice;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

import java.util.Optional;

/**
 * The application's own tasks.
 */
public final class TaskHelper {
    private TaskHelper() {
    }

    /**
     * The task of the application with the given id, if it still stands.
     */
    public static Optional<ActivityManager.AppTask> findTaskById(int taskId) {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        ActivityManager manager = context == null ? null : context.getSystemService(ActivityManager.class);
        if (manager == null) {
            return Optional.empty();
        }
        // getAppTasks lists only the calling application's tasks, and the first one whose task
        // info carries the id is returned.
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            if (task.getTaskInfo().taskId == taskId) {
                return Optional.of(task);
            }
        }
        return Optional.empty();
    }
}
