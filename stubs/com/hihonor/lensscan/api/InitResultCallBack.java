/*
 * Stand-in for the client SDK of Honor's lens-scan (code scanning) service (com.hihonor.lensscan).
 * The tree holds the client (LensScanImpl), which binds to the lens app and sends it frames; these
 * are the SDK pieces it builds on: its API, callbacks, beans and helpers.
 */
package com.hihonor.lensscan.api;

/** Told whether the engine came up (the service was bound). */
public interface InitResultCallBack {
    void initResultCall(boolean isSuccess);
}
