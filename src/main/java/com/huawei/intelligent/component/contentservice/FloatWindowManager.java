/*
 * Keeps one small and one big float window view, of which at most one is attached at a time,
 * tracked by shownWindow; both share a single layoutParams object, so a switch keeps the window
 * where it stands and only the width changes. Most public calls go through runOnMain, which runs
 * them at once on the main thread or posts them to the main-looper handler. The same handler
 * drives the progress task, which reposts itself every second while the FM plays.
 * createFloatWindow must run first: the calls that touch the views check for null and do nothing
 * before it or after removeFloatWindow, which clears every view so the next create builds fresh
 * ones.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui.NewsFmBaseFloatWindowView;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui.NewsFmBigFloatWindowView;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui.NewsFmSmallFloatWindowView;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The news FM's float window over the screens: a small round window with the news' picture and its
 * progress, which a tap widens into the big window with its controls (it narrows again after a
 * while). The service creates, shows, hides and removes it and hands it the play state and the
 * progress.
 */
public final class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";

    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    /**
     * Main-looper handler, used both to move work from other threads onto the main thread and to
     * schedule the progress task.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single Runnable instance, so that removeCallbacks finds and cancels every pending post of
     * it, from start, stop and remove alike.
     */
    private final Runnable progressTask = this::refreshProgress;

    private NewsFmSmallFloatWindowView smallWindow;

    private NewsFmBigFloatWindowView bigWindow;

    /**
     * The view that is attached now; null means no window exists, which is what
     * isFloatWindowCreated reports.
     */
    private NewsFmBaseFloatWindowView shownWindow;

    /**
     * Shared by both views: x, y and gravity carry over when switching, while show sets the width
     * per view.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Visibility apart from attachment: hiding sets the view GONE but leaves it attached, so it
     * keeps its place.
     */
    private boolean isShowing;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return HiBoardAppUtils.getInstance().getAppContext();
    }

    public boolean isFloatWindowCreated() {
        return shownWindow != null;
    }

    public boolean isFloatWindowShowing() {
        return shownWindow != null && isShowing;
    }

    public boolean isBigWindowShown() {
        return shownWindow != null && shownWindow == bigWindow;
    }

    /**
     * Puts the small window on the screen, at the screen's edge.
     *
     * @param isActivityResume whether a page of the app shows below it
     */
    public void createFloatWindow(boolean isActivityResume) {
        runOnMain(() -> {
            // A second create while a window exists returns at once, so the views are never built
            // twice.
            if (shownWindow != null) {
                return;
            }
            Context context = context();
            smallWindow = new NewsFmSmallFloatWindowView(context, isActivityResume);
            bigWindow = new NewsFmBigFloatWindowView(context, isActivityResume);
            // The overlay type draws over other apps; not focusable, so keys go to the app below;
            // watch-outside-touch lets the view receive touches outside it.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            // The start position comes from the small view's own screen-edge x and portrait y.
            layoutParams.x = smallWindow.screenEdgeX;
            layoutParams.y = (int) smallWindow.portraitY;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With no current news, both views start without a model until updateStatus hands one
            // over.
            NewsFmService.getData().getCurNewsItem().ifPresent(news -> {
                smallWindow.setCurrentNewsModel(news);
                bigWindow.setCurrentNewsModel(news);
            });
            show(smallWindow);
            isShowing = true;
        });
    }

    private void show(NewsFmBaseFloatWindowView window) {
        WindowManager windowManager = window.windowManager;
        // The previous view is removed synchronously before the new one is added, which keeps at
        // most one of the two attached.
        if (shownWindow != null && shownWindow.isAttachedToWindow()) {
            shownWindow.windowManager.removeViewImmediate(shownWindow);
        }
        shownWindow = window;
        layoutParams.width = window.getLayoutWidth();
        window.setParams(layoutParams);
        try {
            windowManager.addView(window, layoutParams);
        } catch (RuntimeException e) {
            // no leave to draw over other apps: the FM plays on without its window
            LogUtil.w(TAG, "float window not shown: " + e.getMessage());
        }
    }

    public void switchToBigWindow() {
        runOnMain(() -> {
            // Only a shown small window widens; a repeated tap, or a call with no window, returns.
            if (smallWindow == null || shownWindow != smallWindow) {
                return;
            }
            show(bigWindow);
            // The controls take the service's current status before expand runs.
            bigWindow.updatePlayState(NewsFmService.getData().getPlayStatus());
            bigWindow.expand();
        });
    }

    public void switchToSmallWindow() {
        runOnMain(() -> {
            if (bigWindow == null || shownWindow != bigWindow) {
                return;
            }
            // The big view's hide timer is stopped before it is detached.
            bigWindow.cancelHideTimer();
            show(smallWindow);
        });
    }

    public void showFloatWindow() {
        runOnMain(() -> {
            if (shownWindow != null) {
                // Only visibility changes; the view stays attached, so its position is kept.
                shownWindow.setVisibility(View.VISIBLE);
                isShowing = true;
            }
        });
    }

    public void hideFloatWindow() {
        runOnMain(() -> {
            if (shownWindow != null) {
                shownWindow.setVisibility(View.GONE);
                isShowing = false;
            }
        });
    }

    /**
     * Takes the window off the screen; the next createFloatWindow makes it again.
     */
    public void removeFloatWindow(Context context) {
        runOnMain(() -> {
            // The progress chain stops first, so no refresh runs against views that are about to
            // be cleared.
            handler.removeCallbacks(progressTask);
            if (shownWindow != null && shownWindow.isAttachedToWindow()) {
                shownWindow.windowManager.removeViewImmediate(shownWindow);
            }
            if (bigWindow != null) {
                bigWindow.cancelHideTimer();
            }
            // Clearing every view makes isFloatWindowCreated false and lets the next
            // createFloatWindow pass its guard.
            shownWindow = null;
            smallWindow = null;
            bigWindow = null;
            isShowing = false;
            NewsFmService.getData().setFloatWindowState(0, 0);
        });
    }

    /**
     * Shows a play state (0 reset, 1 started, 2 loading, 3 playing, 4 paused, 5 switching,
     * 6 complete, 7 retrying) and the news it is of.
     */
    public void updateStatus(int status, NewsModel news) {
        runOnMain(() -> {
            // smallWindow and bigWindow are set together in create and cleared together in remove,
            // so one check covers both.
            if (smallWindow == null) {
                return;
            }
            smallWindow.setCurrentNewsModel(news);
            bigWindow.setCurrentNewsModel(news);
            smallWindow.updateState(status);
            bigWindow.updatePlayState(status);
            for (NewsFmBaseFloatWindowView window : new NewsFmBaseFloatWindowView[] {smallWindow, bigWindow}) {
                // Example: status 0, 1 or 2 shows loading; 3 starts; any of 4 to 7, such as 5
                // (switching), stops loading in the paused state.
                if (status <= 2) {
                    window.startLoading();
                } else if (status == 3) {
                    window.stopLoadingAndStart();
                } else {
                    window.stopLoadingAndPause();
                }
            }
            // Progress is followed only while playing; any other status cancels the pending task.
            if (status == 3) {
                startProgressTimer();
            } else {
                stopProgressTimer();
            }
        });
    }

    public void setProgress(int progress) {
        runOnMain(() -> {
            if (smallWindow != null) {
                smallWindow.setProgress(progress);
                bigWindow.setProgress(progress);
            }
        });
    }

    /**
     * Follows the player's progress every second while it plays.
     */
    public void startProgressTimer() {
        // Removing before posting keeps repeated starts from running two chains of the task at
        // once.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void stopProgressTimer() {
        handler.removeCallbacks(progressTask);
    }

    private void refreshProgress() {
        // Reads the service's progress and reposts itself 1000 ms later only while the service is
        // playing, so the chain ends on its own once playback stops.
        setProgress(NewsFmService.getData().getPlayProgress());
        if (NewsFmService.getData().isPlaying()) {
            handler.postDelayed(progressTask, 1000L);
        }
    }

    public void setAlpha(float alpha) {
        runOnMain(() -> {
            if (shownWindow != null) {
                shownWindow.setAlpha(alpha);
            }
        });
    }

    public void setActivityResume(boolean isActivityResume) {
        runOnMain(() -> {
            if (smallWindow != null) {
                smallWindow.refreshLayout(isActivityResume);
                bigWindow.refreshLayout(isActivityResume);
            }
        });
    }

    /**
     * The screen turned: the window goes back to where it stood in that orientation.
     */
    public void onOrientationChanged(int orientation) {
        runOnMain(() -> {
            if (shownWindow != null && shownWindow.isAttachedToWindow()) {
                // The position is restored for the rotation that the window's display reports when
                // this runs.
                shownWindow.restoreWindowPosition(shownWindow.windowManager.getDefaultDisplay().getRotation());
            }
        });
    }

    /**
     * Applies on the calling thread without runOnMain; only an attached view is updated.
     */
    public void updateWindowLayout(WindowManager.LayoutParams params) {
        if (shownWindow != null && shownWindow.isAttachedToWindow()) {
            shownWindow.windowManager.updateViewLayout(shownWindow, params);
        }
    }

    public void updateFloatWindowLayout(WindowManager.LayoutParams params, RelativeLayout.LayoutParams viewParams,
            boolean isOnLeft) {
        if (shownWindow != null) {
            shownWindow.applyWindowParams(params, viewParams, isOnLeft);
        }
    }

    private void runOnMain(Runnable task) {
        // On the main thread the task runs inline, so it takes effect before the call returns;
        // from other threads it is posted and runs in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
