/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): the download waits its turn.
 */
package com.hihonor.dlinstall.state;

public class DIWaitingState extends DIState {
    public DIWaitingState(String pkgName) {
        super(pkgName);
    }
}
