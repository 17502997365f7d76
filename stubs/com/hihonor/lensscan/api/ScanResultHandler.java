/*
 * Stand-in for the client SDK of Honor's lens-scan (code scanning) service (com.hihonor.lensscan).
 * The tree holds the client (LensScanImpl), which binds to the lens app and sends it frames; these
 * are the SDK pieces it builds on: its API, callbacks, beans and helpers.
 */
package com.hihonor.lensscan.api;

import com.hihonor.lensscan.bean.ScanResult;

import java.util.ArrayList;

/** Gets the codes found in a frame (null when none or on failure). */
public interface ScanResultHandler {
    void handle(ArrayList<ScanResult> scanResults);
}
