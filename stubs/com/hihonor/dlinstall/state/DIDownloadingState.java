/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): the app is downloading, so far.
 */
package com.hihonor.dlinstall.state;

public class DIDownloadingState extends DIState {
    private final long currSize;
    private final long totalSize;

    public DIDownloadingState(String pkgName, long currSize, long totalSize) {
        super(pkgName);
        this.currSize = currSize;
        this.totalSize = totalSize;
    }

    public long getCurrSize() {
        return currSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
