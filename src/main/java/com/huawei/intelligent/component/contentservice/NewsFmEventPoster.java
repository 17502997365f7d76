package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.view.widget.ScreenOffManager;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import org.greenrobot.eventbus.EventBus;

/**
 * The news FM's shared page state.
 */
public final class NewsFmEventPoster {
    private static volatile boolean isComplaintShowing;

    private static volatile int floatType;

    private NewsFmEventPoster() {
    }

    /**
     * Whether a complaint page is open over the news.
     */
    public static void setComplaintShowing(boolean isShowing) {
        isComplaintShowing = isShowing;
    }

    /**
     * The news FM's float window type: 0 while the FM is off (the service sets it when it starts
     * and stops).
     */
    public static void setFloatType(int type) {
        floatType = type;
    }

    public static int getFloatType() {
        return floatType;
    }

    /**
     * The screen went off while the FM runs: the views that follow the screen (GIFs) stop.
     */
    public static void handleScreenOff() {
        ScreenOffManager.updateScreenOffObservers();
    }

    /**
     * Hands a news FM event (play, pause, seek, the service's data) to its subscribers on the bus.
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postEvent(Object event) {
        post(event);
    }

    /**
     * Shows the news FM's state on a page's read-news button: while the FM reads (a state other
     * than 0) its animation shows and runs; at 0 it stops and hides.
     */
    public static void updateHeadState(int headState, LottieAnimationView lottieView) {
        if (lottieView == null) {
            return;
        }
        if (headState == 0) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.GONE);
        } else {
            lottieView.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
        }
    }
}
