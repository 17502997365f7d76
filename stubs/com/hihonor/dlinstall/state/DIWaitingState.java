/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): the download waits its turn,
 * with what it has so far.
 */
package com.hihonor.dlinstall.state;

public class DIWaitingState extends DIState {
    private final long currSize;
    private final long totalSize;

    public DIWaitingState(String pkgName, long currSize, long totalSize) {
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
