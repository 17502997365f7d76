package com.huawei.intelligent.component.instantaccess;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the instant-access grid in step with the apps on the phone: a package whose state the
 * package receiver updated is refreshed on the grid when the grid shows it, and a change of the
 * local service data reloads the grid's services.
 */
public final class AdPositionHelper {
    private static final Set<String> CHANGED_PACKAGES = ConcurrentHashMap.newKeySet();

    private AdPositionHelper() {
    }

    public static void updatePackageState(String packageName) {
        if (packageName != null) {
            CHANGED_PACKAGES.add(packageName);
        }
    }

    public static void refreshPackage(String packageName) {
        if (packageName != null && CHANGED_PACKAGES.remove(packageName)
                && InstantAccessManager.getInstance().showsPackage(packageName)) {
            InstantAccessManager.getInstance().updateServices();
        }
    }

    public static void removePackage(String packageName) {
        if (packageName != null) {
            CHANGED_PACKAGES.remove(packageName);
        }
    }

    public static void onLocalDataChanged() {
        InstantAccessManager.getInstance().updateServices();
    }
}
