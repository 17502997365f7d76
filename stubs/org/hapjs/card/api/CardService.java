/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): the engine's card service, reached in the engine's package.
 */
package org.hapjs.card.api;

import android.app.Activity;
import android.content.Context;
import org.hapjs.card.api.debug.CardDebugController;
import org.hapjs.card.api.debug.CardDebugService;

public interface CardService {
    Card createCard(Activity activity);

    Card createCard(Activity activity, String event);

    Card createCard(Activity activity, int cardModel);

    Inset createInset(Activity activity);

    Inset createInset(Activity activity, String event);

    void destroyForUpgrade();

    void download(String packageName, int versionCode, DownloadListener listener);

    void getAllApps(GetAllAppsListener listener);

    AppInfo getAppInfo(String pkg);

    CardDebugController getCardDebugController();

    CardDebugService getCardDebugService();

    CardInfo getCardInfo(String source);

    int getPlatformVersion();

    boolean grantPermissions(String pkg);

    void init(Context context, String deviceId);

    void install(String packageName, String path, InstallListener listener);

    void install(String packageName, int versionCode, InstallListener listener);

    void onPauseV8();

    void onResumeV8();

    void registerMonitor(Context context, boolean retryForOOM, IMonitorJsThreadCallback listener);

    void registerStartActivityCallback(IStartActivityCallback callback);

    void setAnimationSupported(boolean supported);

    void setConfig(CardConfig config);

    void setFrequencyDuration(int duration, int type);

    void setRuntimeErrorListener(RuntimeErrorListener listener);

    void setSdkVersionCode(int code);

    void setStatisticsListener(StatisticsListener listener);

    void setTheme(Context context, String theme);

    void uninstall(String packageName, UninstallListener listener);
}
