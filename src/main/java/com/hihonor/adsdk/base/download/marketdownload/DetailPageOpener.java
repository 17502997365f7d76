package com.hihonor.adsdk.base.download.marketdownload;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the app market's detail page of an ad's app.
 */
public final class DetailPageOpener {
    private DetailPageOpener() {
    }

    /**
     * @param context the context to start the market from
     * @param task the ad's app download, or null when the ad has none
     * @param openMode how the page is opened (kept for the market; the page is the same)
     * @return whether a market took the request
     */
    public static boolean open(Context context, DownloadInstallTask task, int openMode) {
        if (context == null || task == null || TextUtils.isEmpty(task.getPackageName())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + task.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
