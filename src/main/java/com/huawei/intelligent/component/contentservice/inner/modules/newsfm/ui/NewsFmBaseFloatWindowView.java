/*
 * A draggable floating window for a news audio player that shows a spinning cover picture and a
 * loading spinner, and snaps to a screen side when released. The constructor turns dp sizes into
 * pixels and sets a starting position, then has the subclass inflate and set up its layout. Touch
 * dispatch turns raw event points into corrected screen points, moves the window through
 * WindowManager while dragging, and on release animates the window x to screenEdgeX through
 * FloatWindowManager. Touch, drag and layout code all read and write the shared layoutParams, so
 * setParams must be called before the view is laid out or touched.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.FloatWindowManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import unnamed.BooleanTagLogger;
import unnamed.LogMessageBuilder;
import unnamed.DebugLogger;

public abstract class NewsFmBaseFloatWindowView extends RelativeLayout {

    public Context context;

    public WindowManager.LayoutParams layoutParams;

    /**
     * Written by snapToEdge: with left-to-right text it becomes false when the window centre lies
     * in the left half of the screen and true otherwise, and the test is mirrored for
     * right-to-left text.
     */
    public boolean isOnLeft = true;

    /**
     * Passed to NewsFmEventPoster to choose the edge x and the largest allowed y.
     */
    public boolean isActivityResume = true;

    public float density;

    public int maxHeightPx;

    /**
     * When true, dispatchTouchEvent skips all drag handling and only passes events on.
     */
    public boolean isTouchDisabled = false;

    public int iconSizePx;

    public int smallPaddingPx = 0;

    public int iconMarginPx = 0;

    /**
     * The x every snap animation ends at and that onLayout writes back to layoutParams.
     */
    public int screenEdgeX;

    /**
     * Finger position inside the view at press time, subtracted from screen points so the window
     * does not jump under the finger.
     */
    public float touchOffsetX;

    public float touchOffsetY;

    /**
     * Last touch point on screen after navigation bar, status bar and notch corrections.
     */
    public float touchRawX;

    public float touchRawY;

    public WindowManager windowManager;

    /**
     * Corrected press point, compared with the release point to tell a drag from a tap.
     */
    public float pressDownY;

    public float pressDownX;

    public NewsModel newsModel;

    public ImageView floatPicView;

    /**
     * Mode flag for start/stopRotation: true makes them restart or cancel, false makes them resume
     * or pause; both loading methods reset it to false.
     */
    public boolean isAnimationPaused = false;

    public ImageView loadingView;

    public Animation clockwiseAnim;

    public Animation counterclockwiseAnim;

    public boolean isTouching = false;

    public ObjectAnimator rotateAnimator;

    /**
     * Last position saved for each orientation by applyWindowParams and read back by
     * restoreWindowPosition.
     */
    public float portraitX;

    public float portraitY;

    public float landscapeX;

    public float landscapeY;

    public ObjectAnimator reverseRotateAnimator;

    /**
     * Guards startLoading, so a second call while the spinner is showing does nothing.
     */
    public boolean isLoading = false;

    public NewsFmFloatWindowRoundProgressBar roundProgressBar;

    /**
     * construct for FloatWindowView
     *
     * @param context         Context
     * @param isActivityResume Activity
     */
    public NewsFmBaseFloatWindowView(Context context, boolean isActivityResume) {
        super(context);
        // With a null context every later field stays unset, so the view must not be used after
        // that.
        if (context == null) {
            return;
        }
        this.isActivityResume = isActivityResume;
        this.context = context;
        SharedPrefsUtils.getIntegerPreference(HiBoardAppUtils.getInstance()
                .getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME, "safe_insets_left", 0);
        windowManager = Utils.uncheckedCast(context.getSystemService(Context.WINDOW_SERVICE));
        density = getContext().getResources().getDisplayMetrics().density;
        screenEdgeX = NewsFmEventPoster.getFloatWindowX(isActivityResume);
        adjustForNavigationBar();
        int realScreenHeight = ScreenUiUtils.getRealScreenHeight();
        portraitX = screenEdgeX;
        landscapeX = screenEdgeX;
        // Starts 170dp above the bottom of the screen: at density 3 and a 2400px screen, 170*3+0.5
        // = 510.5 truncates to 510, giving y 1890.
        portraitY = realScreenHeight - ((int) (170 * density + 0.5f));
        landscapeY = portraitY;

        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 3*2.75+0.5
        // = 8.75 gives 8 and 48*2.75+0.5 = 132.5 gives 132.
        smallPaddingPx = (int) (3 * density + 0.5f);
        iconMarginPx = (int) (24 * density + 0.5f);
        maxHeightPx = (int) (186 * density + 0.5f);
        iconSizePx = (int) (48 * density + 0.5f);
        // inflateLayout runs inside this superclass constructor, before the subclass's own field
        // initialisers, so it must not depend on subclass fields.
        View floatWindowView = inflateLayout(this.context);

        floatPicView = floatWindowView.findViewById(R.id.float_pic);
        loadingView = floatWindowView.findViewById(R.id.round_progress_bar_loading);

        // Right-to-left layouts get a spinner drawable drawn the other way.
        if (LanguageUtil.isRtl()) {
            loadingView.setImageResource(R.drawable.bg_round_progress_counterclockwise);
        } else {
            loadingView.setImageResource(R.drawable.bg_round_progress);
        }

        roundProgressBar = floatWindowView.findViewById(R.id.round_progress_bar);

        // Must follow the findViewById for floatPicView, because both rotation animators target
        // that view.
        initAnimators();
        setupViews();
    }

    public abstract View inflateLayout(Context context);

    public abstract void setupViews();

    public abstract void onOutsideTouch();

    public abstract void resetTouchState();

    /**
     * refreshLayout
     *
     * @param isActivityResume Activity
     */
    public void refreshLayout(boolean isActivityResume) {
        BooleanTagLogger.log("refreshLayout isActivityResume: ", isActivityResume, "NewsFmBaseFloatWindowView");
        // The new flag takes effect in the onLayout pass that requestLayout triggers, where the
        // edge x and y limits are read again.
        this.isActivityResume = isActivityResume;
        invalidate();
        requestLayout();
    }

    /**
     * hideLoadingView
     *
     * @param loadingView view
     * @param contentView view
     */
    public void hideLoadingView(View loadingView, View contentView) {
        if (loadingView == null) {
            return;
        }
        // Only loadingView is null-checked; when it is present, contentView must also be non-null.
        loadingView.clearAnimation();
        loadingView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
    }

    public void startRotation(boolean isAnimationPaused) {
        // The reverse animator (360 to 0) is used for right-to-left text. When the flag is false
        // and the animator is still running after a pause, resume continues from the paused angle;
        // otherwise start begins a new turn.
        if (LanguageUtil.isRtl()) {
            if (isAnimationPaused || !reverseRotateAnimator.isRunning()) {
                reverseRotateAnimator.start();
            } else {
                reverseRotateAnimator.resume();
            }
        } else {
            if (isAnimationPaused || !rotateAnimator.isRunning()) {
                rotateAnimator.start();
            } else {
                rotateAnimator.resume();
            }
        }
    }

    public final void initAnimators() {
        if (this.context == null) {
            return;
        }
        clockwiseAnim = AnimationUtils.loadAnimation(this.context, R.anim.loading_anim_clockwise);
        counterclockwiseAnim = AnimationUtils.loadAnimation(this.context, R.anim.loading_anim_counterclockwise);
        // One full turn every 10000 ms with a linear interpolator and endless restarts gives a
        // steady 36 degrees per second.
        rotateAnimator = ObjectAnimator.ofFloat(floatPicView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(10000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);

        reverseRotateAnimator = ObjectAnimator.ofFloat(floatPicView, "rotation", 360f, 0f);
        reverseRotateAnimator.setDuration(10000);
        reverseRotateAnimator.setInterpolator(new LinearInterpolator());
        reverseRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        reverseRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isTouchDisabled) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // isTouching stops onLayout from moving the window back to the edge in the middle
                // of a drag.
                isTouching = true;
                resetTouchState();
                recordTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateWindowPosition(event);
                break;
            // Example: press at (100, 500) and release at (115, 510); neither distance is over
            // 20px, so the event is passed on and a click can fire.
            case MotionEvent.ACTION_UP:
                onTouchEnd();
                isTouching = false;
                snapToEdge(event);
                // A drag rather than a tap: consume the event so no click is delivered
                if (Math.abs(touchRawX - pressDownX) > 20 || Math.abs(touchRawY - pressDownY) > 20) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                resetTouchState();
                // The subclass hook only runs when FloatWindowManager reports the window as
                // showing.
                if (FloatWindowManager.getInstance().isFloatWindowShowing()) {
                    onOutsideTouch();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public final void adjustForNavigationBar() {
        boolean isNavigationBarShown = ScreenUiUtils.isNavigationBarShown();
        // The correction applies only on a tablet in landscape with the navigation bar shown along
        // the side rather than the bottom.
        if (!DeviceManagerUtils.isTablet() || ScreenUiUtils.getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE
                || Utils.isNavigationBarLandscapeBottom() || !isNavigationBarShown) {
            return;
        }
        // Subtracts the bar height when isOnLeft is true with left-to-right text, or false with
        // right-to-left text; for example an edge x of 120 with a 48px bar becomes 72.
        if (isOnLeft) {
            if (!LanguageUtil.isRtl()) {
                screenEdgeX -= ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils.getScreenOrientation());
            }
        } else {
            if (LanguageUtil.isRtl()) {
                screenEdgeX -= ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils.getScreenOrientation());
            }

        }

    }

    public final void updateWindowPosition(MotionEvent event) {
        updateTouchPosition(event);
        // In this case x is the window's left side measured directly from the screen; y is always
        // the finger point minus the press offset.
        if ((LanguageUtil.isRtl() && isOnLeft) || (!LanguageUtil.isRtl() && !isOnLeft)) {
            layoutParams.x = (int) (touchRawX - touchOffsetX);
            layoutParams.y = (int) (touchRawY - touchOffsetY);
            applyLayoutParams(layoutParams);
        } else {
            // Otherwise x is counted back from the far side of the screen: width 1080, touch 900,
            // offset 30, layout width 150 gives 1080 - (870 + 150) = 60.
            int screenWidth = ScreenUiUtils.getRealScreenWidth();
            layoutParams.x = (int) (screenWidth - (touchRawX - touchOffsetX + getLayoutWidth()));
            layoutParams.y = (int) (touchRawY - touchOffsetY);
            applyLayoutParams(layoutParams);
        }
    }

    public void loadFloatPic() {
        // With no model nothing is loaded and the current picture stays.
        if (newsModel == null) {
            return;
        }
        String pic1 = newsModel.getPic1();
        // A null or invalid URL falls back to the bundled default image; a failed load of a valid
        // URL shows the same image through error().
        if (pic1 != null && Utils.isUrlLegal(pic1)) {
            Glide.with(this).load(pic1)
                    .placeholder(R.drawable.icon_float_window_default_image)
                    .error(R.drawable.icon_float_window_default_image)
                    .into(floatPicView);
        } else {
            Glide.with(this).load(R.drawable.icon_float_window_default_image)
                    .into(floatPicView);
        }
    }

    public abstract void onTouchEnd();

    public void startLoading() {
        // Pauses the cover rotation, or cancels it and resets it to upright when the flag is set,
        // before clearing the flag.
        if (!isLoading) {
            showLoadingView(loadingView, roundProgressBar);
            stopRotation(isAnimationPaused);
            isAnimationPaused = false;
            isLoading = true;
        }
    }

    /**
     * setProgress
     *
     * @param value value
     */
    public abstract void setProgress(int value);

    public void stopLoadingAndPause() {
        // Hides the spinner and stops the cover, where stopLoadingAndStart starts or resumes it;
        // both clear the loading and pause flags.
        hideLoadingView(loadingView, roundProgressBar);
        stopRotation(isAnimationPaused);
        isLoading = false;
        isAnimationPaused = false;
    }

    public void stopLoadingAndStart() {
        hideLoadingView(loadingView, roundProgressBar);
        startRotation(isAnimationPaused);
        isLoading = false;
        isAnimationPaused = false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        DebugLogger.logAppended(LogMessageBuilder.newBuilder("onLayout isActivityResume: "), isActivityResume,
                "NewsFmBaseFloatWindowView");
        // Outside a drag, every layout pass moves the window to screenEdgeX and clamps y: with
        // maxY 1800, a y of 1900 becomes 1800, and a y below minY is raised to minY.
        if (!isTouching) {
            screenEdgeX = NewsFmEventPoster.getFloatWindowX(isActivityResume);
            adjustForNavigationBar();
            int maxY = NewsFmEventPoster.getMaxFloatWindowY(isActivityResume);
            int minY = NewsFmEventPoster.getMinFloatWindowY();
            layoutParams.x = screenEdgeX;
            if (layoutParams.y > maxY) {
                layoutParams.y = maxY;
            } else if (layoutParams.y < minY) {
                layoutParams.y = minY;
            }
            applyLayoutParams(layoutParams);
        }
    }

    public abstract int getLayoutWidth();

    /**
     * set CurrentNewsModel
     *
     * @param newsModel NewsModel
     */
    public void setCurrentNewsModel(NewsModel newsModel) {
        // A null model is ignored, so the previous model and picture stay.
        if (newsModel != null) {
            this.newsModel = newsModel;
            loadFloatPic();
        }
    }

    /**
     * applyLayoutParams
     *
     * @param lp lp
     */
    public void applyLayoutParams(WindowManager.LayoutParams lp) {
        // The width is always overwritten with the subclass width before the window is updated.
        lp.width = getLayoutWidth();
        updateWindow(lp);
    }

    public final void updateTouchPositionNavBar(MotionEvent event) {
        if (context == null) {
            return;
        }
        // Surface rotation constant of the default display, used by the edge helpers to pick a
        // notch correction.
        int orientation = ((WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // On phones in landscape, y is used raw without a status bar correction.
        touchRawY = event.getRawY();
        if (ScreenUiUtils.isNavigationBarShown()) {
            // Example for right-to-left text on a notched screen at a rotation other than 90: the
            // left-edge helper adds navigation and status bar heights and the lines below take
            // both off again, leaving the raw x.
            if (isOnLeft) {
                updateTouchPositionLeftEdge(event, orientation);
                if (ScreenUiUtils.hasNotchInScreen()) {
                    if (LanguageUtil.isRtl()) {
                        touchRawX -= ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils
                                .getScreenOrientation());
                        touchRawX -= Utils.getStatusBarHeight(context);
                    }
                } else {
                    if (LanguageUtil.isRtl()) {
                        touchRawX -= ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils
                                .getScreenOrientation());
                    }
                }
            } else {
                updateTouchPositionRightEdge(event, orientation);
                if (ScreenUiUtils.hasNotchInScreen()) {
                    if (LanguageUtil.isRtl()) {
                        touchRawX += ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils
                                .getScreenOrientation());
                        touchRawX += Utils.getStatusBarHeight(context);
                    }
                } else {
                    if (LanguageUtil.isRtl()) {
                        touchRawX += ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils
                                .getScreenOrientation());
                    }
                }
            }
        } else {
            // With no navigation bar, isOnLeft picks the landscape helper and the other side picks
            // the right-edge helper.
            if (isOnLeft) {
                updateTouchPositionLandscape(event, orientation);
            } else {
                updateTouchPositionRightEdge(event, orientation);
            }
        }
    }

    public final void updateTouchPositionPortrait(MotionEvent event) {
        if (context == null) {
            return;
        }
        touchRawX = event.getRawX();
        // Y drops the status bar height unless ResourceUtil reports a zero height.
        if (ResourceUtil.getStatusBarHeight(context) == 0) {
            touchRawY = event.getRawY();
        } else {
            touchRawY = event.getRawY() - Utils.getStatusBarHeight(context);
        }
    }

    /**
     * showLoadingView
     *
     * @param loadingView view
     * @param contentView view
     */
    public void showLoadingView(View loadingView, View contentView) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(VISIBLE);
        // Starts a rotation in the direction that matches the text direction, then hides the
        // content view while loading.
        if (loadingView.getVisibility() == VISIBLE) {
            if (LanguageUtil.isRtl()) {
                loadingView.startAnimation(counterclockwiseAnim);
            } else {
                loadingView.startAnimation(clockwiseAnim);
            }
        } else {
            loadingView.clearAnimation();
        }
        contentView.setVisibility(GONE);
    }

    public final void updateTouchPositionLandscape(MotionEvent event, int orientation) {
        if (context == null) {
            return;
        }
        // Only on a notched screen at a rotation other than 90 is the navigation bar height added
        // to x.
        if (ScreenUiUtils.hasNotchInScreen()) {
            if (orientation == Surface.ROTATION_90) {
                touchRawX = event.getRawX();
            } else {
                touchRawX = event.getRawX() + ResourceUtil.getNavigationBarHeight(context,
                        ScreenUiUtils.getScreenOrientation());
            }
        } else {
            touchRawX = event.getRawX();
        }
    }

    /**
     * stopRotation
     *
     * @param isAnimationPaused pause animation
     */
    public void stopRotation(boolean isAnimationPaused) {
        // A pause keeps the current angle so startRotation can resume it; a cancel also resets the
        // picture to 0 degrees so the next start begins upright.
        if (LanguageUtil.isRtl()) {
            if (isAnimationPaused) {
                reverseRotateAnimator.cancel();
                floatPicView.setRotation(0f);
            } else {
                reverseRotateAnimator.pause();
            }
        } else {
            if (isAnimationPaused) {
                rotateAnimator.cancel();
                floatPicView.setRotation(0f);
            } else {
                rotateAnimator.pause();
            }
        }
    }

    public void snapToEdge(MotionEvent event) {
        updateTouchPosition(event);
        RelativeLayout.LayoutParams params;
        // Centre of the window from its left side plus half its measured width. Example with a
        // 1080px screen: touch 700, offset 40, width 150 gives 660 + 75 = 735, which is past 540,
        // so gravity becomes END.
        int centerX = (int) (touchRawX - touchOffsetX + getLayout().getWidth() / 2.0f);
        ViewGroup.LayoutParams paramsContent = getLayout().getLayoutParams();
        // New params sized like the inner layout; the alignment rule below sets which side of the
        // window the content hugs.
        params = new RelativeLayout.LayoutParams(paramsContent.width,
                paramsContent.height);
        float rawScreenWidth = ScreenUiUtils.getRealScreenWidth();
        if (centerX > rawScreenWidth / 2.0f) {
            layoutParams.gravity = (Gravity.END | Gravity.TOP);
        } else {
            layoutParams.gravity = (Gravity.START | Gravity.TOP);
        }
        if ((!LanguageUtil.isRtl() && centerX <= rawScreenWidth / 2.0f) ||
                (LanguageUtil.isRtl() && centerX > rawScreenWidth / 2.0f)) {
            params.addRule(ALIGN_PARENT_START);
            isOnLeft = false;
        } else {
            params.addRule(ALIGN_PARENT_END);
            isOnLeft = true;
        }
        // Starts the animation from the current distance to the far side: with the numbers above
        // and left-to-right text, 1080 - 700 + 40 - 150 = 270, which then slides to screenEdgeX.
        if ((!isOnLeft && LanguageUtil.isRtl()) ||
                (!LanguageUtil.isRtl() && isOnLeft)) {
            animateToX(rawScreenWidth - touchRawX + touchOffsetX - getLayout().getWidth(), params);
        } else {
            animateToX(touchRawX - touchOffsetX, params);
        }
    }

    public abstract View getLayout();

    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    /**
     * updateWindow
     *
     * @param windowParams lp
     */
    public void updateWindow(WindowManager.LayoutParams windowParams) {
        try {
            // A detached view that still has a parent is added to the window manager first; an
            // IllegalStateException from either call is logged and dropped.
            if (!isAttachedToWindow() && getParent() != null) {
                windowManager.addView(this, windowParams);
            }
            windowManager.updateViewLayout(this, windowParams);
        } catch (IllegalStateException e) {
            LogUtil.e("NewsFmBaseFloatWindowView", "WindowManager.addView IllegalStateException");
        }
    }

    public final void recordTouchDown(MotionEvent event) {
        // getX and getY are relative to this view, unlike the raw screen points stored below.
        touchOffsetX = event.getX();
        touchOffsetY = event.getY();
        updateTouchPosition(event);
        // The press point goes through the same correction as later moves, so the 20px tap test
        // compares like with like.
        pressDownY = touchRawY;
        pressDownX = touchRawX;
    }

    public final void animateToX(float targetX, RelativeLayout.LayoutParams params) {
        // A new animator runs from targetX to screenEdgeX over 200 ms, slowing toward the end.
        ValueAnimator xAnimator = ValueAnimator.ofFloat(targetX, screenEdgeX);
        xAnimator.setInterpolator(new DecelerateInterpolator());
        xAnimator.addUpdateListener(animation -> applyAnimatedX(params, animation));
        xAnimator.setDuration(200).start();
    }

    private void applyAnimatedX(RelativeLayout.LayoutParams params, ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        // Each frame writes the animated x and passes the window params, the content params and
        // the current isOnLeft to FloatWindowManager.
        layoutParams.x = (int) animatedValue;
        FloatWindowManager.getInstance().updateFloatWindowLayout(layoutParams, params, isOnLeft);
    }

    /**
     * restoreWindowPosition
     *
     * @param orientation The number of the new rotation.
     */
    public void restoreWindowPosition(int orientation) {
        RelativeLayout.LayoutParams params;
        ViewGroup.LayoutParams paramsContent = getLayout().getLayoutParams();
        params = new RelativeLayout.LayoutParams(paramsContent.width,
                paramsContent.height);
        // Uses the same side mapping as snapToEdge: isOnLeft false aligns the content to START.
        if (!isOnLeft) {
            params.addRule(ALIGN_PARENT_START);
        } else {
            params.addRule(ALIGN_PARENT_END);
        }
        // Rotation 90 restores the saved portrait position; any other value restores the landscape
        // one.
        if (orientation == Surface.ROTATION_90) {
            layoutParams.x = (int) portraitX;
            layoutParams.y = (int) portraitY;
            FloatWindowManager.getInstance().updateFloatWindowLayout(layoutParams, params, isOnLeft);
        } else {
            layoutParams.x = (int) landscapeX;
            layoutParams.y = (int) landscapeY;
            FloatWindowManager.getInstance().updateFloatWindowLayout(layoutParams, params, isOnLeft);
        }
    }

    public final void updateTouchPositionLeftEdge(MotionEvent event, int orientation) {
        if (context == null) {
            return;
        }
        // Always adds the navigation bar height; a notched screen at a rotation other than 90 also
        // adds the status bar height, so a raw 500 with a 48px bar and a 30px status bar becomes
        // 578.
        if (ScreenUiUtils.hasNotchInScreen()) {
            if (orientation == Surface.ROTATION_90) {
                touchRawX = event.getRawX() + ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils
                        .getScreenOrientation());
            } else {
                touchRawX = event.getRawX() + ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils
                        .getScreenOrientation()) + Utils.getStatusBarHeight(context);
            }
        } else {
            touchRawX = event.getRawX() + ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils
                    .getScreenOrientation());
        }
    }

    public void updateTouchPosition(MotionEvent event) {
        if (context == null) {
            return;
        }
        // Phones use the portrait helper in portrait or when isTahitiExpand is true, and the
        // navigation bar helper otherwise.
        if (!DeviceManagerUtils.isTablet()) {
            if (ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ||
                    DeviceManagerUtils.isTahitiExpand()) {
                updateTouchPositionPortrait(event);
            } else {
                updateTouchPositionNavBar(event);
            }
        } else {
            // On tablets y always drops the status bar height.
            touchRawY = event.getRawY() - Utils.getStatusBarHeight(context);
            boolean isNavigationBarShown = ScreenUiUtils.isNavigationBarShown();
            if (ScreenUiUtils.getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                touchRawX = event.getRawX();
            } else if (Utils.isNavigationBarLandscapeBottom()) {
                touchRawX = event.getRawX();
            } else if (!isNavigationBarShown) {
                touchRawX = event.getRawX();
            } else if (isOnLeft && !LanguageUtil.isRtl()) {
                if (!isOnLeft && LanguageUtil.isRtl()) {
                    touchRawX = event.getRawX();
                } else {
                    touchRawX = event.getRawX() + ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils
                            .getScreenOrientation());
                }
            } else {
                touchRawX = event.getRawX();
            }
        }
    }

    public final void updateTouchPositionRightEdge(MotionEvent event, int orientation) {
        if (context == null) {
            return;
        }
        // Only a notched screen at rotation 90 takes the navigation bar height off x; every other
        // case uses the raw x.
        if (ScreenUiUtils.hasNotchInScreen()) {
            if (orientation == Surface.ROTATION_90) {
                touchRawX = event.getRawX() - ResourceUtil.getNavigationBarHeight(context, ScreenUiUtils
                        .getScreenOrientation());
            } else {
                touchRawX = event.getRawX();
            }
        } else {
            touchRawX = event.getRawX();

        }
    }

    /**
     * 应用窗口参数
     *
     * @param lp         布局参数
     * @param params     用来设置动画位置的相对布局
     * @param isOnLeft   是否是左滑
     */
    public void applyWindowParams(WindowManager.LayoutParams lp, RelativeLayout.LayoutParams params, boolean isOnLeft) {
        View view = getLayout();
        // Copies the inner layout's size onto params before applying them, so only the alignment
        // rule changes.
        params.width = view.getLayoutParams().width;
        params.height = view.getLayoutParams().height;
        view.setLayoutParams(params);
        layoutParams = lp;
        // Saves the new position in the slot for the current orientation, for
        // restoreWindowPosition to read back.
        if (ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            portraitY = layoutParams.y;
            portraitX = layoutParams.x;
        } else {
            landscapeY = layoutParams.y;
            landscapeX = layoutParams.x;
        }
        updateWindow(layoutParams);
        // The side flag is stored only after the window update.
        this.isOnLeft = isOnLeft;
    }
}
