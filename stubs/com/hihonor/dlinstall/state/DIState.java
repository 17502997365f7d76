/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): where an app's download and install
 * stand.
 */
package com.hihonor.dlinstall.state;

public class DIState {
    private final String pkgName;

    public DIState(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }
}
