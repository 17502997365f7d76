/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): the video of a loaded ad. No ad is loaded here, so nothing
 * implements it.
 */
package com.hihonor.adsdk.base.api;

import android.view.View;
import com.hihonor.adsdk.common.video.AdVideoSize;
import com.hihonor.adsdk.common.video.OnVideoPlayListener;

public interface AdVideo {
    View getVideoView();

    View getVideoView(AdVideoSize size);

    View getPureVideoView(AdVideoSize size);

    void setVideoListener(OnVideoPlayListener listener);

    int getPlayerState();

    void start();

    void start(boolean muted);

    void setMuted(boolean muted);

    void pause();

    void resume();

    void replay();

    void releasePlayer();
}
