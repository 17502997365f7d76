/*
 * Checks whether a context is a live Activity and starts another activity only from such a
 * context, so a non-Activity context, or an activity that is finishing or destroyed, never
 * launches anything.
 */
package com.hihonor.shortplay.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtil {
    private static final String TAG = "ActivityUtil";

    public static boolean isActivityAlive(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Exceptions from startActivity, such as an unresolvable target, are logged instead of thrown.
     */
    public static void openActivity(Context context, Class<?> activityClass) {
        try {
            if (!isActivityAlive(context)) {
                return;
            }
            Intent intent = new Intent(context, activityClass);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "openActivity exception", e);
        }
    }
}
