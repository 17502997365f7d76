/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): handed the installed quick apps.
 */
package org.hapjs.card.api;

import java.util.List;

public interface GetAllAppsListener {
    void onAllApps(List<AppInfo> apps);
}
