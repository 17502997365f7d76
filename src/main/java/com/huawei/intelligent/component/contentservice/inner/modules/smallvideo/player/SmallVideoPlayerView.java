/*
 * Hosts a video surface together with a cover image, play icon and network-error label, and
 * switches their visibility by a numeric status. refreshUi moves to the UI thread and applyStatus
 * maps the status to one of four show methods. A player supplies its TextureView through
 * addTextureView, which places it in the container; resizeVideoTextureView then fits it to the
 * screen while keeping the video's aspect ratio, and releaseTextureView empties the container.
 * mTextureView is the shared reference: while it is null, the show methods skip it and resizing
 * does nothing.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.util.Locale;

public class SmallVideoPlayerView extends RelativeLayout implements Handler.Callback {
    private static final String TAG = "SmallVideoPlayerView";

    public ImageView videoCover;

    public ImageView smallVideoPlay;

    public TextView netErrorView;

    public RelativeLayout textureViewContainer;

    public TextureView mTextureView;

    /**
     * Last status passed to applyStatus, including values with no matching branch; starts at 0,
     * the cover state.
     */
    public int status = 0;

    public SmallVideoPlayerView(Context context) {
        this(context, null);
    }

    public SmallVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initHandler();
    }

    /**
     * The TextureView created here is not added to the container; addTextureView replaces this
     * reference with the player's view.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.small_video_player_layout, this);
        videoCover = (ImageView) view.findViewById(R.id.small_video_cover);
        textureViewContainer = (RelativeLayout) view.findViewById(R.id.texture_view_container);
        smallVideoPlay = (ImageView) view.findViewById(R.id.small_video_play);
        netErrorView = (TextView) view.findViewById(R.id.network_err_text);
        mTextureView = new TextureView(context);
    }

    public final void initHandler() {
        // Creates a main-looper Handler with this view as its callback.
        new Handler(Looper.getMainLooper(), this);
    }

    public void refreshUi(int nowStatus) {
        LogUtil.i(TAG, "refreshUi start,status:" + nowStatus, true);

        // 如果不在主线程,转换到主线程
        ViewUtils.runOnUiThread(() -> applyStatus(nowStatus));
    }

    /**
     * Known codes are 0 cover, 2 loading, 3 playing and 5 network error; any other value, such as
     * 1 or 4, is still stored in status but leaves the views unchanged.
     */
    private void applyStatus(int nowStatus) {
        status = nowStatus;
        switch (status) {
            case 0:
                showCoverState();
                break;
            case 2:
                showLoadingState();
                break;
            case 3:
                showPlayingState();
                break;
            case 5:
                showNetErrorState();
                break;
            default:
                break;
        }
    }

    /**
     * Cover state: the cover image alone is visible; surface, container, play icon and error label
     * are hidden.
     */
    public final void showCoverState() {
        if (getTextureView() != null) {
            getTextureView().setVisibility(View.GONE);
        }
        getTextureViewContainer().setVisibility(View.GONE);
        getVideoCover().setVisibility(View.VISIBLE);
        getSmallVideoPlayer().setVisibility(View.GONE);
        getNetErrorView().setVisibility(View.GONE);
    }

    /**
     * Loading state: the surface and its container are shown and the cover is hidden, with no play
     * icon yet.
     */
    public final void showLoadingState() {
        if (getTextureView() != null) {
            getTextureView().setVisibility(View.VISIBLE);
        }
        getTextureViewContainer().setVisibility(View.VISIBLE);
        getVideoCover().setVisibility(View.GONE);
        getSmallVideoPlayer().setVisibility(View.GONE);
        getNetErrorView().setVisibility(View.GONE);
    }

    /**
     * Playing state: the same as loading except that the play icon is visible.
     */
    public final void showPlayingState() {
        if (getTextureView() != null) {
            getTextureView().setVisibility(View.VISIBLE);
        }
        getTextureViewContainer().setVisibility(View.VISIBLE);
        getVideoCover().setVisibility(View.GONE);
        getSmallVideoPlayer().setVisibility(View.VISIBLE);
        getNetErrorView().setVisibility(View.GONE);
    }

    /**
     * Network-error state: the same as the cover state plus the error label.
     */
    public final void showNetErrorState() {
        if (getTextureView() != null) {
            getTextureView().setVisibility(View.GONE);
        }
        getTextureViewContainer().setVisibility(View.GONE);
        getVideoCover().setVisibility(View.VISIBLE);
        getSmallVideoPlayer().setVisibility(View.GONE);
        getNetErrorView().setVisibility(View.VISIBLE);
    }

    /**
     * Removes all views from the texture view container and drops the texture view reference.
     */
    public void releaseTextureView() {
        // Afterwards mTextureView is null, so resizing and any pending delayed layout update do
        // nothing until addTextureView supplies a new surface.
        if (textureViewContainer != null) {
            textureViewContainer.removeAllViews();
        }
        mTextureView = null;
    }

    /**
     * resizeVideoTextureView
     *
     * @param playerVideoWidth  videoWidth
     * @param playerVideoHeight videoHeight
     */
    public void resizeVideoTextureView(int playerVideoWidth, int playerVideoHeight) {
        // Both screen sizes are read first so every warning below can log all four inputs.
        int screenWidth = ScreenUiUtils.getRealScreenWidth();
        int screenHeight = ScreenUiUtils.getRealScreenHeight();

        // 视图未初始化完成
        if (mTextureView == null) {
            LogUtil.w(TAG, String.format(Locale.ENGLISH,
                    "resizeVideoTextureView mTextureView invalid params %d %d %d %d",
                    playerVideoWidth, playerVideoHeight, screenWidth, screenHeight), true);
            return;
        }
        // 非法width
        if (playerVideoWidth <= 0) {
            LogUtil.w(TAG, String.format(Locale.ENGLISH,
                    "resizeVideoTextureView playerVideoWidth invalid params %d %d %d %d",
                    playerVideoWidth, playerVideoHeight, screenWidth, screenHeight), true);
            return;
        }
        // 非法height
        if (playerVideoHeight <= 0) {
            LogUtil.w(TAG, String.format(Locale.ENGLISH,
                    "resizeVideoTextureView playerVideoHeight invalid params %d %d %d %d",
                    playerVideoWidth, playerVideoHeight, screenWidth, screenHeight), true);
            return;
        }
        // 非法screenWidth
        if (screenWidth <= 0) {
            LogUtil.w(TAG, String.format(Locale.ENGLISH,
                    "resizeVideoTextureView screenWidth invalid params %d %d %d %d",
                    playerVideoWidth, playerVideoHeight, screenWidth, screenHeight), true);
            return;
        }
        // 非法screenHeight
        if (screenHeight <= 0) {
            LogUtil.w(TAG, String.format(Locale.ENGLISH,
                    "resizeVideoTextureView screenHeight invalid params %d %d %d %d",
                    playerVideoWidth,
                    playerVideoHeight,
                    screenWidth, screenHeight), true);
            return;
        }
        // The existing params object is edited in place; the size on screen does not change until
        // it is set back on the view and a layout is requested.
        ViewGroup.LayoutParams textureViewLayoutParams = mTextureView.getLayoutParams();
        // A freshly constructed view has no params until it is added to a parent, as with the one
        // made in initView.
        if (textureViewLayoutParams == null) {
            LogUtil.w(TAG, String.format(Locale.ENGLISH,
                    "resizeVideoTextureView textureViewLayoutParams invalid layoutParams %d %d %d %d",
                    playerVideoWidth, playerVideoHeight, screenWidth, screenHeight), true);
            return;
        }

        // 调整视频textview宽高
        if (playerVideoHeight / (float) screenHeight
                > playerVideoWidth / (float) screenWidth) {
            // 调整宽度
            textureViewLayoutParams.height = screenHeight;
            // 计算同样缩放系数下动态计算调整后的视频宽度，
            // (screenHeight / (float) playerVideoHeight)为高度缩放系数
            int adjustVideoWidth = (int) (screenHeight
                    * (playerVideoWidth / (float) playerVideoHeight));
            // The int cast truncates, so the scaled side can come out up to one pixel short of the
            // exact ratio.
            textureViewLayoutParams.width = adjustVideoWidth;
        } else {
            // 调整高度
            textureViewLayoutParams.width = screenWidth;
            // (screenWidth / (float) playerVideoWidth)为宽度缩放系数
            int adjustVideoHeight = (int) (screenWidth
                    * (playerVideoHeight / (float) playerVideoWidth));
            textureViewLayoutParams.height = adjustVideoHeight;
        }

        LogUtil.i(TAG, String.format(Locale.ENGLISH,
                "resizeVideoTextureView invalid layoutParams %d %d %d %d",
                playerVideoWidth, playerVideoHeight, screenWidth, screenHeight), true);

        // addTextureView always gives the surface RelativeLayout params, so the fitted surface is
        // centered in the container, leaving equal bands on the unused sides.
        if (textureViewLayoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) textureViewLayoutParams)
                    .addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        // 延迟10ms更新layoutParams
        postDelayed(() -> applyLayoutParams(textureViewLayoutParams), 10);
    }

    /**
     * Runs 10 ms after resizeVideoTextureView; the surface may have been released in between,
     * hence the null check, and requestLayout makes the new size take effect.
     */
    private void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (mTextureView == null) {
            return;
        }
        mTextureView.setLayoutParams(layoutParams);
        mTextureView.requestLayout();
    }

    /**
     * addTextureView
     *
     * @param textureView texture view to add to the container
     */
    public void addTextureView(TextureView textureView) {
        // Both the container and the surface must be present; otherwise the call only logs and
        // keeps the current mTextureView.
        if (textureViewContainer == null) {
            LogUtil.w(TAG, "addTextureView mTextureViewContainer is null", true);
            return;
        }
        if (textureView == null) {
            LogUtil.w(TAG, "addTextureView textureView is null", true);
            return;
        }
        // The reference is replaced before adding, so even when both add attempts fail, later
        // resize and show calls target this view.
        mTextureView = textureView;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        try {
            // addView throws IllegalStateException when the view already has a parent; clearing
            // the container and retrying recovers when that parent is this container.
            textureViewContainer.addView(mTextureView, layoutParams);
        } catch (IllegalStateException ex) {
            try {
                textureViewContainer.removeAllViews();
                textureViewContainer.addView(mTextureView, layoutParams);
            } catch (IllegalStateException | IllegalArgumentException e) {
                LogUtil.e(TAG, "addTextureView IllegalStateException", true);
            }
        } catch (IllegalArgumentException ex) {
            LogUtil.e(TAG, "addTextureView IllegalArgumentException", true);
        }
    }

    /**
     * Returns false for every message, so none is reported as handled.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    public TextView getNetErrorView() {
        return netErrorView;
    }

    public ImageView getSmallVideoPlayer() {
        return smallVideoPlay;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public RelativeLayout getTextureViewContainer() {
        return textureViewContainer;
    }

    public ImageView getVideoCover() {
        return videoCover;
    }
}
