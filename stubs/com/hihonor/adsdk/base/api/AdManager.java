/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): its app-level controls (install prompts, foreground and
 * background). There is no ad service here: they change nothing.
 */
package com.hihonor.adsdk.base.api;

import android.view.View;

public class AdManager {
    public void setAppActivateStrategy(int style, int value) {
    }

    public void dismissInstallNotify() {
    }

    public void onAppBackground() {
    }

    public void onAppForeground(View view) {
    }
}
