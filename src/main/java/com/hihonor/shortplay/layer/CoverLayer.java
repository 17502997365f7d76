/*
 * Shows a cover image for the current video until playback or rendering starts. When a controller
 * is assigned, the cover URL comes from the controller's episode data, or from the controller's
 * own cover when that is empty, and the image is shown on a later pass of the view's message
 * queue. The root layer routes RENDER_START and VIDEO_PLAY here to hide the cover, and COVER_SHOW
 * to load it again. Once Glide delivers the image, the listener records the show time on the
 * root's controller. On configuration changes the width of the cover and of its frame is
 * recomputed for wide screens.
 */
package com.hihonor.shortplay.layer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.ActivityUtil;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.player.listener.IVideoPlayController;
import com.hihonor.shortplay.player.logic.TTPlayController;

import unnamed.ScreenUtil;

public class CoverLayer extends BaseLayer {

    private static final String OBIZ_TAG = "CoverLayer";

    public String coverUrl;
    public Context context;
    public ImageView coverView;
    /**
     * Both callbacks return false so that Glide still applies the loaded image, or the error
     * drawable, to the view itself.
     */
    public RequestListener<Drawable> glideListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            LogUtil.e(OBIZ_TAG, "onLoadFailed", e);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                       boolean isFirstResource) {
            LogUtil.d(OBIZ_TAG, "onResourceReady");
            // Switches from CENTER_INSIDE, which is used while the placeholder shows, to
            // CENTER_CROP for the real image.
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            RootLayer rootLayer = getRoot();
            if (rootLayer != null) {
                IVideoPlayController controller = rootLayer.getController();
                if (controller != null) {
                    controller.setCoverShowTime(System.currentTimeMillis());
                }
            }

            return false;
        }
    };

    public CoverLayer(@NonNull Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // This runs during the super constructor. coverView has no field initializer, so this
        // assignment survives. The view is inflated without a parent, and BaseLayer.initView adds
        // it with full-size params.
        coverView = (ImageView) inflater.inflate(R.layout.layer_short_play_cover, null);
        return coverView;
    }

    @Override
    public boolean acceptsEvent(LayerEvent event) {
        return event == LayerEvent.RENDER_START || event == LayerEvent.VIDEO_PLAY || event == LayerEvent.COVER_SHOW;
    }

    @Override
    public void dispatchMessage(LayerEvent event) {
        LogUtil.d(OBIZ_TAG, "onMessage " + event);
        switch (event) {
            case RENDER_START:
            case VIDEO_PLAY:
                hide();
                break;
            case COVER_SHOW:
                show();
                break;
        }
    }

    @Override
    public void setController(IVideoPlayController controller) {
        hide();
        super.setController(controller);
        // Precondition: the controller must be a non-null TTPlayController. Otherwise this cast or
        // the getCover fallback throws.
        EpisodeDetails videoData = (EpisodeDetails) ((TTPlayController) controller).getVideoData();
        // Cleared first so that a reused layer cannot show the previous episode's cover when the
        // new one has no URL.
        coverUrl = null;
        if (videoData != null) {
            coverUrl = videoData.getCoverImages();
        }
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = controller.getCover();
        }
        // Deferred to the view's message queue. The activity check skips the load if the host is
        // no longer alive by then.
        coverView.post(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isActivityAlive(context)) {
                    show();
                }
            }
        });
    }

    public final void show() {
        if (coverView == null) {
            return;
        }
        // With no URL the cover keeps its current visibility, for example GONE after the hide in
        // setController.
        if (TextUtils.isEmpty(coverUrl)) {
            LogUtil.w(OBIZ_TAG, "show, url empty");
            return;
        }
        LogUtil.d(OBIZ_TAG, "show " + coverUrl);
        try {
            // CENTER_INSIDE keeps the placeholder and error icon from being cropped until the
            // listener switches to CENTER_CROP.
            coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(coverView)
                    .load(coverUrl)
                    .placeholder(R.mipmap.ic_video)
                    .error(R.mipmap.ic_video)
                    .listener(glideListener)
                    .into(coverView);
            coverView.setVisibility(VISIBLE);
        } catch (Exception ex) {
            LogUtil.e(OBIZ_TAG, "show error", ex);
        }
    }

    public final void hide() {
        if (coverView == null) {
            return;
        }
        // A detached view is left as it is, so the cover keeps its visibility and its Glide
        // request.
        if(!coverView.isAttachedToWindow()){
            LogUtil.w(OBIZ_TAG, "hide, view is detached");
            return;
        }
        LogUtil.i(OBIZ_TAG, "hide");
        try {
            coverView.setVisibility(View.GONE);
            // Dropping the bitmap and clearing the Glide request stops a pending load from
            // repainting the cover after it is hidden.
            coverView.setImageBitmap(null);
            Glide.with(coverView).clear(coverView);
        } catch (Exception e) {
            LogUtil.e(OBIZ_TAG, "hide error", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(OBIZ_TAG, "onConfigurationChanged()");
        updateCoverConfig();
    }

    public void updateCoverConfig() {
        LogUtil.i(OBIZ_TAG, "updateCoverIvConfig()");
        if (coverView == null) {
            LogUtil.w(OBIZ_TAG, "updateCoverIvConfig:coverIv is null");
            return;
        }
        //设置覆盖层布局宽
        LayoutParams lp1 = (LayoutParams) ((FrameLayout) coverView.getParent()).getLayoutParams();
        // coverView's parent is this layer itself, so lp1 holds the params RootLayer.addLayer gave
        // it.
        if (lp1 == null) {
            LogUtil.w(OBIZ_TAG, "updateCoverIvConfig:layoutParams is null");
            return;
        }
        // Same rule as RootLayer.addLayer. An unfolded phone or a landscape pad gets a fixed
        // screen width; anything else fills the parent.
        lp1.width = (DeviceUtil.isPhone() && DeviceUtil.isUnfoldedState(getContext())) || (DeviceUtil.isPad()
                && DeviceUtil.isLandscape(getContext())) ? ScreenUtil.getScreenWidth(getContext()) : ViewGroup.LayoutParams.MATCH_PARENT;
        ((FrameLayout) coverView.getParent()).setLayoutParams(lp1);
        //设置封面图布局宽
        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        if (lp == null) {
            LogUtil.w(OBIZ_TAG, "updateCoverIvConfig:layoutParams is null");
            return;
        }
        // The image view gets the same width so it matches its frame.
        lp.width = (DeviceUtil.isPhone() && DeviceUtil.isUnfoldedState(getContext())) || (DeviceUtil.isPad()
                && DeviceUtil.isLandscape(getContext())) ? ScreenUtil.getScreenWidth(getContext()) : ViewGroup.LayoutParams.MATCH_PARENT;
        coverView.setLayoutParams(lp);
    }
}
