/*
 * Stand-in for the WisePlayer SDK's JNI wrappers of its operator libraries (OTT EOP offline
 * download, OTT CA, the EIT handler), whose native libraries are not shipped: initialising fails,
 * lookups find nothing, and the EIT handler never has an event to act on.
 */
package com.huawei.wiseplayer.playerinterface.dteit;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the EIT (event information table) texts the player hands it. Reading the events out of
 * them is the native library's work, not rebuilt: getEitInfo never has an event to process.
 */
public class DtEit {
    private final List<String> eitInfos = new ArrayList<>();
    private int videoType;
    private long lastUpdateTime = -1;

    public synchronized void addEitInfo(String eitInfo) {
        if (eitInfo != null && !eitInfo.isEmpty()) {
            eitInfos.add(eitInfo);
        }
    }

    /** The event due at the given play time; with no events read, one that needs no processing. */
    public synchronized EitInfo getEitInfo(long currentTime) {
        return new EitInfo();
    }

    public synchronized void update(long currentTime) {
        lastUpdateTime = currentTime;
    }

    public synchronized void clear() {
        eitInfos.clear();
        lastUpdateTime = -1;
    }

    public synchronized void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public synchronized int getVideoType() {
        return videoType;
    }

    /** One event: whether to act on it, whether to black out, its text, and where to seek (s). */
    public static class EitInfo {
        public boolean mNeedProcess;
        public boolean mNeedBlack;
        public String mEitInfoStr = "";
        public long mBlackSeekTime = -1;
    }
}
