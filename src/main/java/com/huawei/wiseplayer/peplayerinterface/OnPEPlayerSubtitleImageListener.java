package com.huawei.wiseplayer.peplayerinterface;

/** Draws a subtitle as an image of the given size for the engine. */
public interface OnPEPlayerSubtitleImageListener {
    Object onPEPlayerSubtitleImage(PESubtitle subtitle, int width, int height);
}
