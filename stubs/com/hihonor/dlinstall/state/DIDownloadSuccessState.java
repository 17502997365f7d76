/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): the download finished.
 */
package com.hihonor.dlinstall.state;

public class DIDownloadSuccessState extends DIState {
    private final long totalSize;

    public DIDownloadSuccessState(String pkgName, long totalSize) {
        super(pkgName);
        this.totalSize = totalSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
