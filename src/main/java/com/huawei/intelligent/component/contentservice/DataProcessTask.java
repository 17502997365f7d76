package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * One list of "my information" (favourites or history) brought in line with the account's copy
 * on the personal-centre cloud. The task runs on its own thread and tells its callback the list
 * type when it ends.
 */
public abstract class DataProcessTask {
    private static final String TAG = "DataProcessTask";

    protected final Context context;

    private Callback callback;

    private volatile boolean isRunning;

    private volatile boolean isStopped;

    protected DataProcessTask(Context context) {
        this.context = context;
    }

    /**
     * The list type this task works on (PcQueryInfo.HISTORY or PcQueryInfo.FAVORITE).
     */
    public abstract String getListType();

    /**
     * Brings the list in line with the cloud's copy; runs on the task's thread.
     */
    protected abstract void process();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public synchronized void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        isStopped = false;
        new Thread(this::run, TAG + "-" + getListType()).start();
    }

    public void stop() {
        isStopped = true;
    }

    protected boolean isStopped() {
        return isStopped;
    }

    private void run() {
        try {
            process();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "process " + getListType() + " failed: " + e.getMessage());
        } finally {
            isRunning = false;
            Callback listener = callback;
            if (listener != null) {
                listener.onCallback(getListType());
            }
        }
    }

    /**
     * Told when a task has ended, with its list type.
     */
    public interface Callback {
        void onCallback(String listType);
    }
}
