/*
 * Shows a dialog asking the user to turn on notifications, but only while the activity is alive
 * and its notifications are off. Its positive button opens the app's system notification settings.
 * Once shown, the dialog is handed to NewsOpenNotifyDialogManager.
 */
package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The news notifications' probe (the "probeNews" switch): on entering a news page with the app's
 * notifications turned off, the user is asked to turn them on in the system settings.
 */
public final class ProbeNewsHelper {
    private static final String TAG = "ProbeNewsHelper";

    private ProbeNewsHelper() {
    }

    public static void show(Activity activity, DialogInterface.OnDismissListener onDismiss, String page) {
        // A null or finishing activity gets no dialog, since its window may no longer accept one.
        // Nothing is shown either when notifications are already on.
        if (activity == null || activity.isFinishing()
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        LogUtil.i(TAG, "notifications off, ask on page " + page);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.news_notify_probe_message)
                .setPositiveButton(R.string.news_notify_probe_open, (di, which) -> openSettings(activity))
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The caller's dismiss listener runs however the dialog closes, whether by either button
        // or by back.
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        NewsOpenNotifyDialogManager.getInstance().setDialog(dialog);
    }

    private static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
