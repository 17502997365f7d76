/*
 * Static helpers that show short or long Android toasts through the SDK-wide context from
 * HnAds.get(), and log instead when that context is null. showOnlyShortToast adds a one-second
 * throttle kept in the static lastShortToastTime. Only that method reads and writes the field, so
 * one throttle is shared by all its callers in the process.
 */
package com.hihonor.adsdk.base.utils;

import android.content.Context;
import android.widget.Toast;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.log.HiAdsLog;

public class ToastUtil {

    private static final String logTag = "ToastUtil";

    /**
     * -1 makes the first interval huge, so the first throttled toast always shows.
     */
    private static long lastShortToastTime = -1L;

    /**
     * 显示Toast
     */
    public static void showShortToast(String msg) {
        Context context = HnAds.get().getContext();
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            HiAdsLog.i(logTag, "showShortToast message: context is null");
        }
    }

    /**
     * show长toast
     */
    public static void showLongToast(int messageId) {
        Context context = HnAds.get().getContext();
        if (context != null) {
            Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
        } else {
            HiAdsLog.i(logTag, "showLongToast messageId: context is null");
        }
    }

    /**
     * 显示Toast
     */
    public static void showShortToast(int messageId) {
        Context context = HnAds.get().getContext();
        if (context != null) {
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        } else {
            HiAdsLog.i(logTag, "showShortToast messageId: context is null");
        }
    }

    /**
     * 显示Toast ，仅支持单个可变的字符串参数的toast
     */
    public static void showShortToast(int messageId, String args) {
        Context context = HnAds.get().getContext();
        if (context != null) {
            // The resource string is formatted with args as its single format argument before it
            // is shown.
            Toast.makeText(context, context.getString(messageId, args), Toast.LENGTH_SHORT).show();
        } else {
            HiAdsLog.i(logTag, "showShortToast messageId message: context is null");
        }
    }

    /**
     * 显示Toast，最多一秒弹出一次
     */
    public static void showOnlyShortToast(int messageId) {
        long now = System.currentTimeMillis();
        long interval = now - lastShortToastTime;
        // Example: a call at t shows and stores t; a call at t+800 is dropped; one at t+1001
        // shows. A call exactly 1000 ms later is still dropped because the check is strictly
        // greater.
        if (interval > 1000L) {
            // The time is stored before the context check, so a call that only logs a null context
            // still blocks the next second.
            lastShortToastTime = now;
            Context context = HnAds.get().getContext();
            if (context != null) {
                Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
            } else {
                HiAdsLog.i(logTag, "showOnlyShortToast messageId: context is null");
            }
        }
    }
}
