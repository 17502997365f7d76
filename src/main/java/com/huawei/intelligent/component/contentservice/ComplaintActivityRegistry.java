/*
 * Keeps one process-wide list of activities; callers change it directly through the live list that
 * getActivities returns.
 */
package com.huawei.intelligent.component.contentservice;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The complaint pages that are open now.
 */
public final class ComplaintActivityRegistry {
    private static final ComplaintActivityRegistry INSTANCE = new ComplaintActivityRegistry();

    /**
     * Copy-on-write, so iterating while another thread adds or removes never throws.
     */
    private final List<Activity> activities = new CopyOnWriteArrayList<>();

    private ComplaintActivityRegistry() {
    }

    public static ComplaintActivityRegistry getInstance() {
        return INSTANCE;
    }

    public List<Activity> getActivities() {
        return activities;
    }
}
