/*
 * Stand-in for the WisePlayer SDK's JNI wrappers of its operator libraries (OTT EOP offline
 * download, OTT CA, the EIT handler), whose native libraries are not shipped: initialising fails,
 * lookups find nothing, and the EIT handler never has an event to act on.
 */
package com.huawei.wiseplayer.ott.eop;

/** Told of the download library's events (as JSON text). */
public interface EopListener {
    void onDownloadEvent(String message);
}
