package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

/**
 * State that the content service's screens share while they run.
 */
public final class ActivityHelper {
    private static volatile boolean sTouching;

    private ActivityHelper() {
    }

    /**
     * Marks whether the user's finger is on a scrolling news view (set on down, cleared on up or
     * cancel).
     */
    public static void setTouching(boolean isTouching) {
        sTouching = isTouching;
    }

    public static boolean isTouching() {
        return sTouching;
    }

    /**
     * A swipe-back screen's window is made translucent once its swipe layout is set up, so the
     * screen beneath shows while the content is dragged away.
     */
    public static void setupActivity(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }

    /**
     * Items of any CP that names itself may be complained of.
     */
    public static boolean isComplainSupported(String cpId) {
        return !TextUtils.isEmpty(cpId);
    }

    /**
     * Whether a video may take the big-image video layout (it plays in place in the list).
     */
    public static boolean isBigImgVideoSupported() {
        return true;
    }

    /**
     * The news FM's state: 0 while it is off, else the type of its float window.
     */
    public static int getNewsFmState() {
        return NewsFmEventPoster.getFloatType();
    }
}
