/*
 * Holds a video ad view, a mute button and a native ad view for an ad slot shown after a video.
 * None of the public fields is assigned here, so each stays null until outside code sets it.
 * playVideo only cancels the video view's messages.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ad.ui;

import android.widget.ImageView;

import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.view.BasePicView;
import com.huawei.openalliance.ad.views.PPSNativeView;

public final class AfterVideoAdView extends BasePicView {
    public VideoAdView videoAdView;
    public ImageView initMuteButton;
    public PPSNativeView nativeView;

    public void playVideo() {
        videoAdView.cancelMessages();
    }

    public ImageView getInitMuteButton() {
        return initMuteButton;
    }

    public PPSNativeView getNativeView() {
        return nativeView;
    }

    public VideoAdView getVideoAdView() {
        return videoAdView;
    }

    protected AfterVideoAdView() {
        super(null);
    }
}
