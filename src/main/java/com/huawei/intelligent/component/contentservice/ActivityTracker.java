/*
 * Keeps a process-wide list of open screens: each tracker adds its activity on construction and
 * registers itself on that activity only, so the one callback that does anything,
 * onActivityDestroyed, removes the activity and unregisters. The list is static and shared by
 * every tracker.
 */
package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The news detail screens that are open: a screen is added when it makes its tracker and leaves
 * the list when it is destroyed.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Copy-on-write, so callers can iterate a snapshot while a screen is being destroyed without a
     * ConcurrentModificationException.
     */
    private static final List<Activity> ACTIVITIES = new CopyOnWriteArrayList<>();

    public ActivityTracker(Activity activity) {
        ACTIVITIES.add(activity);
        activity.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Returns the live shared list itself, so callers see later additions and removals.
     */
    public static List<Activity> getActivities() {
        return ACTIVITIES;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        ACTIVITIES.remove(activity);
        activity.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
