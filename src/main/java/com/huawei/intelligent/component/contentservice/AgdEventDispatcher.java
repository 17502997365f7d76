package com.huawei.intelligent.component.contentservice;

import android.content.Intent;
import android.net.Uri;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Follows the app that a news page's market download control last started: the control reports
 * it (report), the AGD broadcasts that AgdEventReceiver hands on tell when it is installed, and
 * the install is reported once (reportInstalled). The screens tell whether they run and whether
 * the floating ad flow shows.
 */
public final class AgdEventDispatcher {
    private static final String TAG = "AgdEventDispatcher";

    private static final AgdEventDispatcher INSTANCE = new AgdEventDispatcher();

    private boolean isEnabled = true;

    private boolean isFlowShown;

    private boolean isForeground;

    private boolean isActive;

    private boolean isResumed;

    private AppEntry pendingApp;

    private AgdEventDispatcher() {
    }

    public static AgdEventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * An installed package (ACTION_PACKAGE_ADDED, data "package:name") that is the app last
     * reported while the dispatcher is enabled and active is reported as installed.
     */
    public synchronized void handleEvent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Uri data = intent.getData();
        String packageName = data == null ? intent.getStringExtra("packageName") : data.getSchemeSpecificPart();
        LogUtil.i(TAG, "handleEvent " + action + " " + packageName);
        if (!Intent.ACTION_PACKAGE_ADDED.equals(action) || !isEnabled || !isActive || pendingApp == null
                || packageName == null || !packageName.equals(pendingApp.packageName)) {
            return;
        }
        AppEntry app = pendingApp;
        reportInstalled(app.icon, app.name, app.packageName, app.slotId, app.targetPage, app.tabKey);
    }

    /**
     * The app whose download a control started; it stays pending until it is installed or reset.
     */
    public synchronized void report(String icon, String name, String packageName, String slotId,
            String targetPage, String tabKey) {
        pendingApp = new AppEntry(icon, name, packageName, slotId, targetPage, tabKey);
        isActive = true;
    }

    public synchronized void reportInstalled(String icon, String name, String packageName, String slotId,
            String targetPage, String tabKey) {
        LogUtil.i(TAG, "reportInstalled " + name + " (" + packageName + ")" + " slot " + slotId + " page " + targetPage
                + " tab " + tabKey + " foreground " + (isForeground && isResumed) + " flow " + isFlowShown);
        if (pendingApp != null && pendingApp.packageName != null && pendingApp.packageName.equals(packageName)) {
            pendingApp = null;
            isActive = false;
        }
    }

    public synchronized void reset() {
        pendingApp = null;
    }

    public void clear() {
        reset();
    }

    public synchronized void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setState(boolean isActive) {
        setActive(isActive);
    }

    public synchronized void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public synchronized void setFlowShown(boolean isFlowShown) {
        this.isFlowShown = isFlowShown;
    }

    public synchronized void setForeground(boolean isForeground) {
        this.isForeground = isForeground;
    }

    public synchronized void onActivityPause() {
        isResumed = false;
    }

    public synchronized void onActivityResume() {
        isResumed = true;
    }

    private static final class AppEntry {
        final String icon;

        final String name;

        final String packageName;

        final String slotId;

        final String targetPage;

        final String tabKey;

        AppEntry(String icon, String name, String packageName, String slotId, String targetPage, String tabKey) {
            this.icon = icon;
            this.name = name;
            this.packageName = packageName;
            this.slotId = slotId;
            this.targetPage = targetPage;
            this.tabKey = tabKey;
        }
    }
}
