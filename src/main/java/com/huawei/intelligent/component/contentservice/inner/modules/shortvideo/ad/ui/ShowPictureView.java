/*
 * Shows a picture ad with a timed close or skip control. The image is loaded through Glide, and a
 * Handler drives a countdown that ticks every 200 ms. loadPicUrl clears state and starts a load;
 * its ImageLoadListener marks the image loaded and, when the view is selected, calls
 * resumePlayback, which enters the tick loop in updateCountdown. Each tick adds a fixed 200 ms to
 * elapsedTime, refreshes the countdown or placement skip text, and when time is up reports to the
 * ActionListener. Ordinary ads use countdownCloseLayout, while placement ads, switched on by
 * setPlacementAdType, use their own close text, top toolbar and callbacks; orientation picks the
 * crop, margins, text sizes and which title is shown.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.ui.VideoCoverView;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.view.BasePicView;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;


/**
 * Shares its fields among the layout, countdown and image-load paths, so callers must keep one
 * order: setSkipTime and setPlacementAdType before loadPicUrl, then setCurrentSelected(true) to
 * let the countdown start once the image is ready.
 */
public final class ShowPictureView extends BasePicView {

    /**
     * Ad duration meaning there is no countdown; updateCountdown then only refreshes the close
     * control's visibility.
     */
    private static final long NO_INFINITY = -1;

    /**
     * Length of one countdown tick in milliseconds, and also the amount added to elapsedTime on
     * each updateCountdown call.
     */
    private static final long REQUEST_INTERVAL = 200;

    public ImageView placementAdBack;

    public ImageView placementAdMore;

    public RelativeLayout placementAdTopToolbar;

    public TextView placementAdTopTitle;

    public Context context;

    public TextView closeText;

    public TextView countdownText;

    public LinearLayout countdownCloseLayout;

    public LinearLayout placementCloseLayout;

    public TextView placementAdCloseText;

    public RelativeLayout showPictureLayout;

    public TextView networkErrText;

    public TextView picTitleText;

    public TextView placementBottomView;

    public VideoCoverView coverView;

    public String picUrl;

    /**
     * Total countdown length in milliseconds, or NO_INFINITY for no countdown.
     */
    public long adDuration;

    /**
     * Counted in ticks rather than wall-clock time, so any extra updateCountdown call also
     * advances it by 200 ms.
     */
    public long elapsedTime;

    /**
     * Elapsed milliseconds before which the close text stays hidden and a placement click is
     * reported as not a skip.
     */
    public long skipEnableTime;

    public boolean currentSelected;

    public boolean imgLoaded;

    /**
     * Set true only by pauseCountdown and false by every start, resume, reset or end path, so true
     * means paused.
     */
    public boolean countingDown;

    /**
     * Once set by setPlacementAdType it never goes back to false in this class.
     */
    public boolean isPlacementAd;

    public String placementAdType;

    public ActionListener actionListener;

    /**
     * Message code 1 is the only countdown tick; it is removed on deselect and pause, and all
     * messages are dropped by releaseHandler.
     */
    public Handler handler = new Handler(this::handleMessage);

    public ShowPictureView(Context context) {
        this(context, null);
    }

    public ShowPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShowPictureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            updateCountdown();
        }
        // Returning false also lets the Handler's own handleMessage run after this callback.
        return false;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Is counting down
     *
     * @return true while the countdown is paused
     */
    public boolean isCountingDown() {
        return countingDown;
    }

    public void applyPortraitLayout() {
        // Passes false so the reload caused by rotation does not restart playback from the load
        // listener.
        loadImage(Configuration.ORIENTATION_PORTRAIT, false);
        applyLayout(Configuration.ORIENTATION_PORTRAIT);
    }

    public void applyLandscapeLayout() {
        loadImage(Configuration.ORIENTATION_LANDSCAPE, false);
        applyLayout(Configuration.ORIENTATION_LANDSCAPE);
    }

    public void loadPicUrl(String url) {
        // resetState clears imgLoaded and elapsedTime, so a new URL starts its countdown from zero
        // after it finishes loading.
        this.picUrl = url;
        resetState();
        int orientation = getResources().getConfiguration().orientation;
        // Passes true so that onResourceReady calls resumePlayback if this view is still selected
        // when the image arrives.
        loadImage(orientation, true);
        applyLayout(orientation);
    }

    public void setPicTitle(String picTitle) {
        picTitleText.setText(picTitle);
        placementAdTopTitle.setText(picTitle);
    }

    public void setCurrentSelected(boolean isMain) {
        this.currentSelected = isMain;
        // A selected view shows the close control for its mode and loads the picture if it is not
        // loaded yet; a view that is not selected stops ticking and forgets elapsed time, so
        // reselecting it restarts the countdown from the full duration.
        if (isMain) {
            if (isPlacementAd) {
                ViewUtils.setVisibility(placementCloseLayout);
            } else {
                ViewUtils.setVisibility(countdownCloseLayout);
            }
            if (!imgLoaded) {
                loadPicUrl(picUrl);
            }
        } else {
            handler.removeMessages(1);
            elapsedTime = 0;
            countingDown = false;
            if (isPlacementAd) {
                ViewUtils.setGone(placementCloseLayout);
            } else {
                ViewUtils.setGone(countdownCloseLayout);
            }
            ViewUtils.setText(countdownText, "");
        }
        // Checked after the branch, so a freshly started load does not resume here; its listener
        // resumes once the image is ready.
        if (imgLoaded && currentSelected) {
            resumePlayback();
        }
    }

    public void startCountdown() {
        // Sends tick 1 with no delay, so updateCountdown runs on the next pass of the message loop
        // instead of inside this call.
        countingDown = false;
        if (actionListener != null) {
            actionListener.onCountdownStart();
        }
        handler.sendEmptyMessage(1);
    }

    public void resumePlayback() {
        // Without a loaded image a resume turns into a fresh load, and the load listener later
        // calls back into this method.
        if (imgLoaded) {
            countingDown = false;
            if (actionListener != null) {
                actionListener.onAdReady();
            }
            updateCountdown();
        } else {
            loadPicUrl(picUrl);
        }
    }

    public void pauseCountdown() {
        // Only the pending tick is removed, so elapsedTime is kept and resumePlayback continues
        // from the same remaining time.
        handler.removeMessages(1);
        countingDown = true;
        if (actionListener != null) {
            actionListener.onPause();
        }
    }

    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setSkipTime(long duration, long skipEnableTime) {
        this.adDuration = duration;
        this.skipEnableTime = skipEnableTime;
    }

    public void setPlacementAdType(String type) {
        // Switches every later layout, countdown and click path to the placement branch.
        isPlacementAd = true;
        placementAdType = type;
    }

    public void setLoadImgSuccess(boolean isSucess) {
        imgLoaded = isSucess;
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches short_picture_view directly under this view, so
        // the findViewById calls below search that inflated tree.
        View picView = inflater.inflate(R.layout.short_picture_view, this);
        showPictureLayout = picView.findViewById(R.id.show_picture_layout);
        coverView = picView.findViewById(R.id.pic_cover);
        countdownCloseLayout = picView.findViewById(R.id.countdown_close_ll);
        countdownText = picView.findViewById(R.id.countdownTv);
        closeText = picView.findViewById(R.id.closeTv);
        placementCloseLayout = picView.findViewById(R.id.placement_close_ll);
        placementAdCloseText = picView.findViewById(R.id.placementAdCloseTv);
        placementBottomView = picView.findViewById(R.id.placementBottomView);
        networkErrText = picView.findViewById(R.id.network_err_text);
        placementAdTopToolbar = picView.findViewById(R.id.placement_ad_top_toolbar);
        placementAdTopTitle = picView.findViewById(R.id.placement_ad_top_title);
        placementAdTopTitle.setTextColor(context.getColor(R.color.white));
        placementAdBack = picView.findViewById(R.id.placement_ad_back);
        placementAdMore = picView.findViewById(R.id.placement_ad_more);

        // Tapping the error text retries the whole load, which also resets the countdown state.
        networkErrText.setOnClickListener(v -> loadPicUrl(picUrl));
        picTitleText = picView.findViewById(R.id.tv_pic_title);
        setupListeners();
        // Runs last so the close controls and error text start hidden with a zero countdown.
        resetState();
    }

    public void adjustPicTitleMargin() {
        // Space kept free at the end for the close control, measured from its current width plus
        // its start and end padding.
        int closeMargin = closeText.getMeasuredWidth() + closeText.getPaddingStart() + closeText.getPaddingEnd();
        if (ScreenUiUtils.isLandScape()) {
            // In landscape the reserved end margin is the close-text space plus 46 dp; in portrait
            // a fixed 84 is passed on unconverted. setPicTitleMargin then adds 24 dp to either
            // value.
            setPicTitleMargin(closeMargin + ScreenUiUtils.dp2px(context, 46));
        } else {
            setPicTitleMargin(84);
        }
    }

    private void setPicTitleMargin(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picTitleText.getLayoutParams();
        params.setMarginEnd(margin + ScreenUiUtils.dp2px(context, 24));
        picTitleText.setLayoutParams(params);
    }

    // Adjusts the close controls to the given orientation.
    public final void applyLayout(final int orientation) {
        // Placement ads switch between the bottom title in portrait and the top toolbar in
        // landscape, and move the close control 12 dp or 24 dp from the bottom and end. Ordinary
        // ads change text size (12 or 14 dip), margins, padding and background of the countdown
        // pill.
        if (isPlacementAd) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                placementAdTopToolbar.setVisibility(View.GONE);
                picTitleText.setVisibility(View.VISIBLE);
                ViewUtils.setBottomAndEndMargin(placementCloseLayout, placementBottomView, R.dimen.ui_12_dp,
                        R.dimen.ui_12_dp);
            } else {
                picTitleText.setVisibility(View.GONE);
                placementAdTopToolbar.setVisibility(View.VISIBLE);
                ViewUtils.setBottomAndEndMargin(placementCloseLayout, placementBottomView, R.dimen.ui_24_dp,
                        R.dimen.ui_24_dp);
            }
        } else {
            int closeTextSize;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeTextSize = 12;
                ViewUtils.setTopAdnEndMargin(countdownCloseLayout, R.dimen.ui_8_dp, R.dimen.ui_8_dp);
                countdownCloseLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.ui_10_dp),
                        getResources().getDimensionPixelOffset(R.dimen.ui_1_dp),
                        getResources().getDimensionPixelOffset(R.dimen.ui_10_dp),
                        getResources().getDimensionPixelOffset(R.dimen.ui_3_dp));
                countdownCloseLayout.setBackgroundResource(R.drawable.bg_countdown_close);
            } else {
                closeTextSize = 14;
                ViewUtils.setTopAdnEndMargin(countdownCloseLayout, R.dimen.ui_16_dp, R.dimen.ui_24_dp);
                countdownCloseLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.ui_16_dp),
                        getResources().getDimensionPixelOffset(R.dimen.ui_3_dp),
                        getResources().getDimensionPixelOffset(R.dimen.ui_16_dp),
                        getResources().getDimensionPixelOffset(R.dimen.ui_4_dp));
                countdownCloseLayout.setBackgroundResource(R.drawable.bg_countdown_close_full);
            }

            ViewUtils.setTextSizeWithDip(countdownText, closeTextSize);
            ViewUtils.setTextSizeWithDip(closeText, closeTextSize);

            // Without a countdown no tick will ever set visibility, so it is refreshed here on
            // every layout change.
            if (adDuration == NO_INFINITY) {
                updateCloseVisibility();
            }
        }
    }

    public final void updateCloseVisibility() {
        // With no countdown the close control appears only for the selected view in landscape, and
        // only as close text with the countdown number hidden.
        if (currentSelected) {
            if (ScreenUiUtils.isLandScape()) {
                ViewUtils.setVisibility(countdownCloseLayout);
                ViewUtils.setVisibility(closeText);
                ViewUtils.setGone(countdownText);
            } else {
                ViewUtils.setGone(countdownCloseLayout);
            }
        } else {
            ViewUtils.setGone(countdownCloseLayout);
        }
    }

    public final void updateCountdown() {
        if (adDuration == NO_INFINITY) {
            updateCloseVisibility();
            return;
        }
        if (elapsedTime < adDuration) {
            // Rounds the remaining time up to whole seconds. With adDuration 5000: elapsed 0 shows
            // 5, elapsed 4200 shows ceil(800 / 1000) = 1, and elapsed 5000 takes the end branch.
            int num = (int) Math.ceil((float) (adDuration - elapsedTime) / 1000);
            if (isPlacementAd) {
                String text;
                if (elapsedTime < skipEnableTime) {
                    // Locale.ENGLISH keeps the formatted number in ASCII digits whatever the
                    // device language.
                    text = String.format(Locale.ENGLISH, ResourceUtil.getString(
                            R.string.short_video_skip_ad_disable, ""), num);
                } else {
                    text = String.format(Locale.ENGLISH, ResourceUtil.getString(
                            R.string.short_video_skip_ad_enable, ""), num);
                }
                ViewUtils.setVisibility(placementCloseLayout);
                ViewUtils.setGone(countdownCloseLayout);
                ViewUtils.setText(placementAdCloseText, text);
            } else {
                // The separator sits on the side facing the close text, so RTL puts it before the
                // number. While skipping is still disabled the close text is hidden and the
                // separator removed, so "5s | " and " | 5s" both become "5s".
                String text = LanguageUtil.isRtl() ? " | " + num + "s" : num + "s | ";
                ViewUtils.setGone(placementCloseLayout);
                ViewUtils.setVisibility(countdownCloseLayout);
                if (elapsedTime < skipEnableTime) {
                    ViewUtils.setGone(closeText);
                    text = text.replace(" | ", "");
                } else {
                    ViewUtils.setVisibility(closeText);
                }
                ViewUtils.setText(countdownText, text);
            }
            // Removing first keeps at most one tick queued, even when resumePlayback calls in
            // between ticks.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, REQUEST_INTERVAL);
            elapsedTime = elapsedTime + REQUEST_INTERVAL;
        } else {
            countingDown = false;
            if (isPlacementAd) {
                if (actionListener != null) {
                    // At expiry a placement ad of type "2" reports onPlacementFinished, and any
                    // other type reports onPlacementClick, both as a skip that was not a user
                    // click.
                    if ("2".equals(placementAdType)) {
                        actionListener.onPlacementFinished(true, false);
                    } else {
                        actionListener.onPlacementClick(true, false);
                    }
                }
            } else {
                ViewUtils.setText(countdownText, "");
                // The countdown text was just emptied, so the title margin is recomputed from the
                // close text alone.
                adjustPicTitleMargin();
                if (actionListener != null) {
                    actionListener.onCountdownEnd();
                }
            }
        }
    }

    public final void resetState() {
        // Handler messages are not touched here; callers that need the tick stopped remove message
        // 1 themselves.
        imgLoaded = false;
        countingDown = false;
        ViewUtils.setText(countdownText, "");
        ViewUtils.setGone(networkErrText);
        ViewUtils.setGone(countdownCloseLayout);
        ViewUtils.setGone(placementCloseLayout);
        elapsedTime = 0;
    }

    public final void loadImage(int orientation, final boolean isResume) {
        // Stops before asking Glide for a request, since Glide rejects loads for a destroyed
        // activity; the cast assumes the view was built with an Activity context.
        if (ActivityUtils.isActivityDestroyed((Activity) Utils.uncheckedCast(context))) {
            return;
        }
        if (picUrl == null) {
            return;
        }
        BitmapTransformation transition;
        // Portrait crops the picture to fill the cover, while other orientations fit the whole
        // picture inside it.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            transition = new CenterCrop();
        } else {
            transition = new FitCenter();
        }

        Glide.with(context)
            .load(picUrl)
            .listener(new ImageLoadListener(this, isResume))
            .signature(new ObjectKey(picUrl))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(transition)
            .placeholder(R.drawable.short_video_placeholder_cover)
            .apply(ActivityHelper.getImageOption())
            .into(coverView);
    }

    /**
     * Holds the view weakly, so a pending Glide request does not keep a detached view alive; if
     * the view is gone both callbacks do nothing.
     */
    public static class ImageLoadListener implements RequestListener<Drawable> {

        public WeakReference<ShowPictureView> viewRef;

        public boolean autoStart;

        public ImageLoadListener(ShowPictureView view, boolean isResume) {
            this.viewRef = new WeakReference<>(view);
            this.autoStart = isResume;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
            boolean isFirstResource) {
            ShowPictureView view = viewRef.get();
            if (view == null) {
                return false;
            }
            view.setLoadImgSuccess(false);
            ViewUtils.setVisibility(view.networkErrText);
            // Shows a weak-network retry prompt when there is no connection and a play-error
            // message otherwise, both on the tappable retry text.
            if (!NetworkUtils.isNetworkConnected(view.context)) {
                ViewUtils.setText(view.networkErrText, R.string.network_weak_retry);
            } else {
                ViewUtils.setText(view.networkErrText, R.string.short_video_play_error);
            }
            // Returning false leaves Glide to handle the target as usual, here the error or
            // placeholder display.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model,
            Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ShowPictureView view = viewRef.get();
            if (view == null) {
                return false;
            }
            ViewUtils.setGone(view.networkErrText);
            view.setLoadImgSuccess(true);
            // Playback starts only for loads begun by loadPicUrl, and only if the view is still
            // selected when the image arrives.
            if (view.currentSelected && autoStart) {
                view.resumePlayback();
            }
            return false;
        }
    }

    public final void setupListeners() {
        showPictureLayout.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // In landscape the cover takes the full real screen height with a 16:9 width,
                    // e.g. height 1080 gives width 1920. The listener removes itself only after
                    // that landscape pass, so portrait passes keep it registered.
                    int orientation = ScreenUiUtils.getScreenOrientation();
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        int screenHeight = ScreenUiUtils.getRealScreenHeight();
                        ViewGroup.LayoutParams params = coverView.getLayoutParams();
                        params.height = screenHeight;
                        params.width = (int) ((float) screenHeight * 16.0F / 9.0F);
                        coverView.setLayoutParams(params);
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        closeText.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onCloseClick(closeText);
            }
        });
        placementAdCloseText.setOnClickListener(v -> {
            if (actionListener != null) {
                // The skip flag is true once elapsedTime has reached skipEnableTime, and the
                // active-click flag is always true here. The ad type picks the callback just as at
                // countdown expiry.
                if (elapsedTime >= skipEnableTime) {
                    if ("2".equals(placementAdType)) {
                        actionListener.onPlacementFinished(true, true);
                    } else {
                        actionListener.onPlacementClick(true, true);
                    }
                } else {
                    if ("2".equals(placementAdType)) {
                        actionListener.onPlacementFinished(false, true);
                    } else {
                        actionListener.onPlacementClick(false, true);
                    }
                }
            }
        });
        placementAdBack.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onBackClick();
            }
        });
        placementAdMore.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onMoreClick(placementAdMore);
            }
        });
    }

    /**
     * Callbacks run on the thread whose looper the handler uses, or on the click and Glide
     * callback thread for the click and load events.
     */
    public interface ActionListener {
        void onCloseClick(TextView textView);

        void onPlacementClick(boolean isSkip, boolean isActiveClick);

        void onPlacementFinished(boolean isSkip, boolean isActiveClick);

        void onBackClick();

        void onMoreClick(ImageView imageView);

        void onPause();

        void onAdReady();

        void onCountdownEnd();

        void onCountdownStart();
    }
}
