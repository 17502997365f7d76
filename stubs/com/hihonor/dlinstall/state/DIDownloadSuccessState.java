/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): the download finished.
 */
package com.hihonor.dlinstall.state;

public class DIDownloadSuccessState extends DIState {
    public DIDownloadSuccessState(String pkgName) {
        super(pkgName);
    }
}
