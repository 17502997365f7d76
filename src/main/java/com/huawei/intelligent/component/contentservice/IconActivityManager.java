package com.huawei.intelligent.component.contentservice;

import android.app.Activity;

import java.util.List;

/**
 * The pages opened over the board from its icons (news, videos): the board marks how many pages
 * stood when it last showed (the pointer), and may close those opened since.
 */
public final class IconActivityManager {
    private static int activityPointer;

    private IconActivityManager() {
    }

    /**
     * Marks the count of open pages that stay.
     */
    public static void refreshActivityPointer(int count) {
        activityPointer = Math.max(count, 0);
    }

    /**
     * The pages opened since the pointer was marked.
     */
    public static int getActivityCount() {
        return Math.max(ActivityTracker.getActivities().size() - activityPointer, 0);
    }

    /**
     * Closes the last {@code count} opened pages, the newest first.
     */
    public static void finishActivities(int count) {
        List<Activity> activities = ActivityTracker.getActivities();
        for (int index = activities.size() - 1; index >= 0 && count > 0; index--, count--) {
            Activity activity = activities.get(index);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
