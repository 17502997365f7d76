package com.huawei.intelligent.component.searchservice;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.huawei.intelligent.component.library.api.SearchClickListener;

import java.util.List;

/**
 * What the search service shares among its parts: the host's context and the listener that the
 * host set for clicks on the search bar and its scanner button.
 */
public final class SearchContextHolder {
    public static Context context;

    public static SearchClickListener searchClickListener;

    private SearchContextHolder() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    /**
     * Whether the given activity of the given package is the top activity of the front task.
     */
    public static boolean isComponentForeground(Context ctx, String packageName, String className) {
        if (ctx == null) {
            return false;
        }
        ActivityManager manager = ctx.getSystemService(ActivityManager.class);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && packageName.equals(top.getPackageName()) && className.equals(top.getClassName());
    }
}
