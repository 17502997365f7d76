package com.huawei.wiseplayer.peplayerinterface;

/** Told the subtitles that the engine shows now. */
public interface OnPEPlayerSubtitleListener {
    void onPEPlayerSubtitle(PESubtitle[] subtitles, int number);
}
