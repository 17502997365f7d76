/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): the app is installing.
 */
package com.hihonor.dlinstall.state;

public class DIInstallingState extends DIState {
    public DIInstallingState(String pkgName) {
        super(pkgName);
    }
}
