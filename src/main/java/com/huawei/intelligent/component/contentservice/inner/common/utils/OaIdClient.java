/*
 * Reads the OAID and its limit-ad-tracking flag after confirming that the HMS package is installed
 * and binding the service for the OPENIDS action. getOaIdInfo must run off the main thread and
 * keeps the service bound only while DeviceInfoUtils reads the values. It reports lookup and
 * binding failures as IOException. isAdvertisingIdAvailable makes the same package check and
 * queries for a matching service without binding.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.OaIdServiceConnection;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.IOException;

/**
 * used to get OAID from HMS
 */
@Keep
public class OaIdClient {
    public static final String OAID_SERVICE_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";
    public static final String HMS_PACKAGE = "com.huawei.hwid";

    /**
     * Struct to return published OAID and the limited ad tracking flag.
     */
    @Keep
    public static final class Info {
        public final String mOaId;
        public final boolean mIsLimitAdTrackingEnabled;

        public Info(String oaId, boolean trackingEnabled) {
            this.mOaId = oaId;
            this.mIsLimitAdTrackingEnabled = trackingEnabled;
        }

        @Keep
        public String getOaId() {
            return mOaId;
        }

        @Keep
        public boolean isLimitAdTrackingEnabled() {
            return mIsLimitAdTrackingEnabled;
        }
    }

    /**
     * Probe the OAID info on device.
     */
    @Keep
    public static Info getOaIdInfo(Context context) throws IOException {
        // Calling on the main thread throws IllegalStateException before any package or service
        // work starts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            // Serves only as an existence check for the HMS package; NameNotFoundException is
            // turned into IOException.
            context.getPackageManager().getPackageInfo(HMS_PACKAGE, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Service not found");
        }

        OaIdServiceConnection connection = new OaIdServiceConnection();
        Intent intent = new SafeIntent(new Intent(OAID_SERVICE_ACTION));
        intent.setPackage(HMS_PACKAGE);
        // A false return means the service could not be bound; it is reported as IOException
        // before the try block, so nothing is unbound.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("bind failed");
        }
        try {
            String oaId = DeviceInfoUtils.getOAID(context);
            boolean isLimitAdTracking = DeviceInfoUtils.getOAIDIsLimitAdTrackingEnabled(context);
            return new Info(oaId, isLimitAdTracking);
        } catch (Exception e) {
            throw new IOException("bind hms service InterruptedException");
        } finally {
            // Unbinds in finally so the connection is released whether the reads succeed or throw.
            context.unbindService(connection);
        }
    }

    /**
     * 判断能否获取到广告id
     *
     * @param context 上下文
     * @return 能返回true,否则返回false
     */
    public static boolean isAdvertisingIdAvailable(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(HMS_PACKAGE, PackageManager.GET_CONFIGURATIONS);
            Intent checkIntent = new SafeIntent(new Intent(OAID_SERVICE_ACTION));
            checkIntent.setPackage(HMS_PACKAGE);
            // Available only when the package exists and at least one service answers the OAID
            // action; a missing package returns false.
            return !packageManager.queryIntentServices(checkIntent, 0).isEmpty();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
