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

        public AppInfo(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getPkgName() {
            return pkgName;
        }
    }
}
