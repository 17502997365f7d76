package com.huawei.wiseplayer.peplayerinterface;

/** Told the engine's recording results: thumbnails, progress and screenshots. */
public interface OnPEPlayerExtractListener {
    void onGenerateThumbnail(PERecordedThumbnail thumbnail);

    void onUpdateProgress(PERecordedProgress progress);

    void onGenerateScreenShot(PEScreenShotRecord record);
}
