/*
 * Keeps a process-wide list of live activities, ordered oldest to newest, and tracks whether the
 * app is in the foreground. Once registered as Application callbacks, the nested lifecycle
 * listener feeds the list: a started activity is appended or moved to the end, and a destroyed one
 * is removed. A started/stopped counter also posts ForegroundEvent on EventBus at each zero
 * crossing. The finish and lookup methods scan the list from its end, so "top" means the most
 * recently started activity. The manager and the listener are both eagerly created singletons.
 */
package com.hihonor.shortplay.common.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.shortplay.common.busevent.ForegroundEvent;
import com.hihonor.shortplay.common.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class ActivityManager {
    public static final String TAG = "ActivityManager";

    private static final ActivityManager instance = new ActivityManager();

    /**
     * Each write copies the backing array. The loops below walk indexes downward, so removing the
     * element at i only shifts entries already visited.
     */
    private static final CopyOnWriteArrayList<Activity> activityStack = new CopyOnWriteArrayList<>();
    /**
     * Set to true only by exitApp and never cleared here.
     */
    public boolean isExitApp;
    public int mAppStatus = -1;

    private ActivityManager() {

    }

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * Returns the shared list itself, so a caller's changes alter the manager's state.
     */
    public List<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * When an instance of this class is already tracked, this instance is removed first if
     * present, so a restarted activity moves to the end instead of appearing twice.
     */
    public void addActivity(Activity activity) {
        if (isExist(activity.getClass())) {
            activityStack.remove(activity);
        }
        activityStack.add(activity);
        LogUtil.i(TAG, activity.getClass().getSimpleName() + " is opening，current activity count："
                + activityStack.size());
    }

    /**
     * Finishes only the most recent instance of cls, then stops; older instances of the same class
     * stay.
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }

        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                LogUtil.i(TAG, cls.getSimpleName() + " is finishing，current activity count："
                        + activityStack.size());
                break;
            }
        }
    }

    /**
     * finish() is skipped when the activity is already finishing, but the entry is removed either
     * way; the later onActivityDestroyed removal then finds nothing.
     */
    public void finishActivity(Activity activity) {
        if (activityStack == null) {
            return;
        }
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
            activityStack.remove(activity);
            LogUtil.i(TAG, activity.getClass().getSimpleName() + " is finishing，current activity count："
                    + activityStack.size());
        }
    }

    public void finishTopActiviy() {
        if (activityStack == null) {
            return;
        }
        Activity topActivity = activityStack.get(activityStack.size() - 1);
        finishActivity(topActivity);
    }

    /**
     * Finishes from newest to oldest without removing each entry, then clears the list in one
     * step.
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        activityStack.clear();
        LogUtil.i(TAG, "Close all activity，current activity count：" + activityStack.size());
    }

    /**
     * Finishes everything above the newest instance of the target class. For example, [Main, List,
     * Detail] with target List finishes Detail and stops at List. With no match, every activity is
     * finished.
     */
    public void backToTargetPage(Class<? extends Activity> targetPageCls) {
        if (activityStack == null) {
            return;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity != null) {
                if (activity.getClass() == targetPageCls) {
                    return;
                }
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /**
     * Compares by class, so other instances of the given activity's class are kept as well.
     */
    public void finishAllExcept(Activity activity) {
        if (activityStack == null) {
            return;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity tmp = activityStack.get(i);
            if (tmp.getClass() != activity.getClass()) {
                finishActivity(tmp);
            }
        }
    }

    /**
     * Unlike finishActivity, this calls finish() without the isFinishing check and logs nothing.
     */
    public void finishAllExcept(Class cls) {
        if (activityStack == null) {
            return;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass() != cls) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /**
     * Matches the fully qualified name from getName(), not the simple name; the newest match wins.
     */
    public Activity getActivity(String name) {
        if (activityStack == null) {
            return null;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity tmp = activityStack.get(i);
            if (tmp != null) {
                String temName = tmp.getClass().getName();
                if (TextUtils.equals(temName, name)) {
                    return tmp;
                }
            }
        }
        return null;
    }

    public Activity getTopActivity() {
        if (activityStack == null) {
            return null;
        }
        Activity activity = null;
        int size = activityStack.size();
        if (size > 0) {
            activity = activityStack.get(size - 1);
        }
        return activity;
    }

    public boolean hasActivity() {
        return activityStack != null && activityStack.size() > 0;
    }

    /**
     * getActivity returns the newest instance or null. contains(null) is false because addActivity
     * dereferences its argument before adding, so null never enters the list.
     */
    public boolean isExist(Class<?> clazz) {
        if (activityStack != null) {
            if (activityStack.size() > 0) {
                return activityStack.contains(getActivity(clazz));
            }
        }
        return false;
    }

    public boolean isExist(Activity activity) {
        if (activityStack != null) {
            if (activityStack.size() > 0) {
                return activityStack.contains(activity);
            }
        }
        return false;
    }

    /**
     * Uses == on Class, so a subclass instance does not match its parent class.
     */
    public Activity getActivity(Class clazz) {
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            Class cls = activity.getClass();
            if (cls == clazz) {
                return activity;
            }
        }
        return null;
    }

    public int getActivityCount() {
        return activityStack == null ? 0 : activityStack.size();
    }

    /**
     * The flag is raised before finishing so that code running during teardown can see the exit in
     * progress; a failure is logged instead of thrown.
     */
    public void exitApp() {
        LogUtil.i(TAG, "exitApp");
        try {
            isExitApp = true;
            finishAllActivity();
        } catch (Exception e) {
            LogUtil.e(TAG, "App was force killed!", e);
        }
    }

    public void remove(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        LogUtil.i(TAG, activity.getClass().getSimpleName() + " is removed，current activity count："
                + activityStack.size());
    }

    public void clearActivityStack() {
        if (activityStack == null) {
            return;
        }
        LogUtil.i(TAG, "clearActivityStack");
        activityStack.clear();
    }

    public IActivityLifecycleListener getActivityLifecycleListener() {
        return IActivityLifecycleListener.getInstance();
    }

    // 生命周期监听
    public static class IActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        private static final IActivityLifecycleListener INSTANCE = new IActivityLifecycleListener();
        /**
         * Started minus stopped activities. Moving from one activity to another starts the new one
         * before the old one stops, so the count goes 1, 2, 1 and posts no event.
         */
        public int count;
        // 在程序中设置查询在后台
        public boolean isAppBackground;

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            ActivityManager.getInstance().addActivity(activity);

            // A 0-to-1 transition is the return to the foreground, whether at first launch or
            // coming back from the background.
            if (count == 0) {
                isAppBackground = false;
                EventBus.getDefault().post(new ForegroundEvent(true));
                // 进入前台
                LogUtil.i(TAG, ">>>>>>>>>>>>>>>>>>>App to the foreground");
            }
            count++;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // Reaching zero means no activity is visible, so the app is reported as in the
            // background.
            count--;
            if (count == 0) {

                // 在程序中设置查询在后台
                isAppBackground = true;
                EventBus.getDefault().post(new ForegroundEvent(false));
                // 退出前台
                LogUtil.i(TAG, ">>>>>>>>>>>>>>>>>>>App to the background");
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Destroyed activities leave the list here, even ones that were never finished through
            // this manager.
            ActivityManager.getInstance().remove(activity);
        }

        public static IActivityLifecycleListener getInstance() {
            return INSTANCE;
        }

    }

    public void setAppStatus(int status) {
        this.mAppStatus = status;
    }

    public int getAppStatus() {
        return this.mAppStatus;
    }

    /**
     * Reads the listener's flag, which is false until the first move to the background.
     */
    public boolean isAppBackground() {
        return getActivityLifecycleListener().isAppBackground;
    }
}
