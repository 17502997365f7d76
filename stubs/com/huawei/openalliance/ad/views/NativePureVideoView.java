/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): the video view of a native video ad,
 * with its preview image and the share of it that shows.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.openalliance.ad.monitor.listener.ViewShowAreaListener;

public class NativePureVideoView extends VideoView {
    private final ImageView previewImageView;

    private ViewShowAreaListener viewShowAreaListener;

    public NativePureVideoView(Context context) {
        this(context, null);
    }

    public NativePureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativePureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        previewImageView = new ImageView(context);
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getPreviewImageView() {
        return previewImageView;
    }

    public void setViewShowAreaListener(ViewShowAreaListener listener) {
        viewShowAreaListener = listener;
    }

    public void muteSound() {
        mute();
    }

    public void unmuteSound() {
        unmute();
    }

    @Override
    public void play(boolean mute) {
        super.play(mute);
        previewImageView.setVisibility(isPlaying() ? GONE : VISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewShowAreaListener != null) {
            android.graphics.Rect visible = new android.graphics.Rect();
            int area = w * h;
            int percent = area > 0 && getLocalVisibleRect(visible) ? visible.width() * visible.height() * 100 / area : 0;
            viewShowAreaListener.onUpdateShowArea(percent);
        }
    }
}
