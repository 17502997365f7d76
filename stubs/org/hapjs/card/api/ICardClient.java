/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): the client the engine hands over once it
 * is up.
 */
package org.hapjs.card.api;

import android.app.Activity;

public interface ICardClient {
    AppInfo getAppInfo(String packageName);

    void preload(String packageName, int versionCode, boolean force);

    Card createCardOnActivity(Activity activity);

    void registerMonitor(Object monitor);
}
