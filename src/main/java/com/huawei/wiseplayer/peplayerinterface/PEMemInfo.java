package com.huawei.wiseplayer.peplayerinterface;

/**
 * The memory figures that the engine asks the player for (onPEPlayerGetMemInfo): total, used and
 * available memory in bytes, and the share of it that the buffer may take.
 */
public class PEMemInfo {
    private long memTotal;

    private long memUsedSize;

    private long memAvailSize;

    private int allowUsedPercent;

    public long getMemTotal() {
        return memTotal;
    }

    public void setMemTotal(long memTotal) {
        this.memTotal = memTotal;
    }

    public long getMemUsedSize() {
        return memUsedSize;
    }

    public void setMemUsedSize(long memUsedSize) {
        this.memUsedSize = memUsedSize;
    }

    public long getMemAvailSize() {
        return memAvailSize;
    }

    public void setMemAvailSize(long memAvailSize) {
        this.memAvailSize = memAvailSize;
    }

    public int getAllowUsedPercent() {
        return allowUsedPercent;
    }

    public void setAllowUsedPercent(int allowUsedPercent) {
        this.allowUsedPercent = allowUsedPercent;
    }
}
