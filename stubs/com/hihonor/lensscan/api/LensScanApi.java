/*
 * Stand-in for the client SDK of Honor's lens-scan (code scanning) service (com.hihonor.lensscan).
 * The tree holds the client (LensScanImpl), which binds to the lens app and sends it frames; these
 * are the SDK pieces it builds on: its API, callbacks, beans and helpers.
 */
package com.hihonor.lensscan.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;

import com.hihonor.lensscan.bean.ImageParams;

import java.util.ArrayList;

/** The scan engine: bind it, hand it frames, then close it. */
public interface LensScanApi {
    void initScanEngine(Context context, String packageName, ArrayList<String> barcodeFormat,
            InitResultCallBack resultCallBack, ScanResultHandler handler);

    void doDetect(byte[] imageFrame, ImageParams imageParams);

    void doDetect(Image image, ImageParams imageParams);

    void doDetect(Bitmap bitmap, ImageParams imageParams);

    void closeScanEngine();
}
