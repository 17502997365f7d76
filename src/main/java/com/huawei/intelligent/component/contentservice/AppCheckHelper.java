package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.content.Intent;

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
}
