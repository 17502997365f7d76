package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.view.widget.ScreenOffManager;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import android.content.Context;
import android.content.Intent;

import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmBaseEvent;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The news FM's shared page state.
 */
public final class NewsFmEventPoster {
    private static volatile boolean isComplaintShowing;

    private static volatile int floatType;

    private static volatile float floatVisibility;

    private static volatile boolean isFloatTransparent;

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
     * Hands a news FM event to where it goes: a command for the FM (play, pause, seek, start with a
     * news: a NewsFmBaseEvent) starts the news FM service with it, as the event of its start
     * command; the service's news (its data, state and progress) go to their subscribers on the bus.
     */
    public static void post(Object event) {
        if (event instanceof NewsFmBaseEvent) {
            Context context = HiBoardAppUtils.getInstance().getAppContext();
            Intent intent = new Intent(context, NewsFmService.class)
                    .putExtra("event", (NewsFmBaseEvent) event)
                    .putExtra("isActivityResume", true);
            // a plain start: commands come from the app's pages and its notification, and the
            // service brings itself to the foreground only while the news FM switch is on
            context.startService(intent);
            return;
        }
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

    /**
     * A video news (its template 19, 90 or 91): the FM plays its video's sound.
     */
    public static boolean isVideoType(int type) {
        return type == 19 || type == 90 || type == 91;
    }

    /**
     * Whether the FM plays the news' own sound (a video news) rather than reading its text.
     */
    public static boolean isAudioType(int type) {
        return isVideoType(type);
    }

    public static boolean isTtsType(int type) {
        return !isAudioType(type);
    }

    /**
     * Whether a text request reads the news aloud (0 from its start, 2 from a seek, 3 on), rather
     * than preparing the next news (1).
     */
    public static boolean isTtsPlayType(int ttsType) {
        return ttsType != 1;
    }

    /**
     * The float window's visibility as the service last set it (1 shown).
     */
    public static void setVisibility(float visibility) {
        floatVisibility = visibility;
        if (visibility > 0) {
            isFloatTransparent = false;
        }
    }

    public static void setFloatTransparent(boolean isTransparent) {
        isFloatTransparent = isTransparent;
    }

    /**
     * Whether the FM's list holds a news after the one it plays.
     */
    public static boolean hasNextNews() {
        NewsFmDataManager data = NewsFmService.getData();
        return data.getCurPlayPosition() < data.getNewsFmItems().size() - 1;
    }

    /**
     * Whether the FM's list holds a news before the one it plays.
     */
    public static boolean hasPreviousNews() {
        return NewsFmService.getData().getCurPlayPosition() > 0;
    }

    /**
     * Asks the news FM service to take its float window away at once (a page that shows the
     * player itself is in front); the service's next start command brings it back.
     */
    public static void hideFloatWindow() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        Intent intent = new Intent("com.huawei.intelligent.TTS_PAGE_SENDBROADCAST_TO_SERVICE")
                .setPackage(context.getPackageName())
                .putExtra("type", 4)
                .putExtra("isHideRightnow", true);
        context.sendBroadcast(intent, PlatformPermissionUtil.getInnerBroadcastPermission());
    }

    /**
     * The x of the float window at the screen's left edge: a margin of 12 dp (the window stands at
     * the edge whether a page of the app shows below it or not).
     */
    public static int getFloatWindowX(boolean isActivityResume) {
        return dp(12);
    }

    /**
     * The lowest y of the float window: the big window's height (186 dp) above the screen's
     * bottom, and over the navigation bar (48 dp) where a page of the app shows below it.
     */
    public static int getMaxFloatWindowY(boolean isActivityResume) {
        return ScreenUiUtils.getRealScreenHeight() - dp(isActivityResume ? 186 + 48 : 186);
    }

    /**
     * The highest y of the float window: below the status bar (24 dp).
     */
    public static int getMinFloatWindowY() {
        return dp(24);
    }

    private static int dp(int value) {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Whether the news FM reads news now (its last state is not 0).
     *
     * @param isCheckFloat whether the FM's float window counts too (it shows only while the FM reads)
     */
    public static boolean isFmPlaying(boolean isCheckFloat) {
        return ScreenPaddingUtils.getHeadState() != 0;
    }
}
