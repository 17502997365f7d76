/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): apps the market knows, by package.
 */
package com.hihonor.dlinstall.clone;

import java.util.ArrayList;
import java.util.List;

public class AppInfoList {
    private final List<AppInfo> appInfoList = new ArrayList<>();

    public List<AppInfo> getAppInfoList() {
        return appInfoList;
    }

    public static class AppInfo {
        private final String pkgName;
        private final String iconUrl;

        public AppInfo(String pkgName, String iconUrl) {
            this.pkgName = pkgName;
            this.iconUrl = iconUrl;
        }

        public String getPkgName() {
            return pkgName;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
