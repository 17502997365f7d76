package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.UserManager;
import android.util.DisplayMetrics;

import com.huawei.intelligent.component.contentservice.inner.instance.AccountManager;
import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.service.DataProcessService;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The account and service checks of the "my information" pages (favourites, history).
 */
public final class AppCheckHelper {
    private static final String TAG = "AppCheckHelper";

    private AppCheckHelper() {
    }

    /**
     * Whether an account is signed in (the content service's account state).
     */
    public static boolean isLoggedIn(Context context) {
        return AccountManager.getInstance().isLogin();
    }

    /**
     * Hands an action (delete, clear) to DataProcessService, which runs it on the stored
     * favourites and history.
     */
    public static void runProcessAction(Context context, DataProcessService.ProcessAction action) {
        if (context == null) {
            LogUtil.w(TAG, "runProcessAction, context is null");
            return;
        }
        Intent intent = new Intent(context, DataProcessService.class);
        intent.putExtra(DataProcessService.ACTION_KEY, action);
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            LogUtil.e(TAG, "runProcessAction, start service failed: " + e.getMessage());
        }
    }

    /**
     * Whether the stored favourites and history can be read: InformationFlowProvider's database lies in the
     * user's credential storage, which is closed until the user first unlocks the device.
     */
    public static boolean canQueryData(Context context) {
        if (context == null) {
            return false;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager == null || userManager.isUserUnlocked();
    }

    /**
     * Whether what the user watches can be kept in the history now: its storage is open (see
     * {@link #canQueryData}).
     */
    public static boolean isAppInstalled(Context context) {
        return canQueryData(context);
    }

    /**
     * The top margin that centres a block of the given height (dp) on the activity's screen.
     */
    public static int getCenterTopMargin(Activity activity, int heightDp) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return Math.max(0, (metrics.heightPixels - (int) (heightDp * metrics.density)) / 2);
    }

    /**
     * Starts DataProcessService without an action, so it syncs the favourites and history.
     */
    public static void startDataProcessService(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, DataProcessService.class));
        } catch (IllegalStateException | SecurityException e) {
            LogUtil.e(TAG, "startDataProcessService failed: " + e.getMessage());
        }
    }
}
