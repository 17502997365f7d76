/*
 * Shows a circular progress view with an animated icon over it, where the icon frames are
 * drawables named "sound_" plus a number. setTotalProgress sets the total and derives the 25 and
 * 75 percent thresholds, so it should run before setProgress; until then both thresholds are 0.
 * setProgress always updates the circle, and only when the value changes does it ask
 * dealDisplayProgress for a frame range chosen from the old and new progress. The chosen range is
 * played as an AnimationDrawable on the top image. currentProgress and currentIds keep the last
 * state, so an unchanged frame range does not restart the animation.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Arrays;

public class SoundView extends FrameLayout {
    private static final String TAG = "SoundView";

    private static final int ANIMATION_DURATION = 83;

    /**
     * Frame numbers used in drawable names; a range may run upward or downward, such as 19 down to
     * 17.
     */
    private static final int INDEX_DEGREE_BEGIN = 10;

    private static final int INDEX_QUARTER_BEGIN = 14;

    private static final int INDEX_QUARTER_END = 16;

    private static final int INDEX_LOWTHRESHOLD_BEGIN = INDEX_QUARTER_BEGIN;

    private static final int INDEX_LOWTHRESHOLD_END = INDEX_QUARTER_END;

    private static final int INDEX_HIGHTTHRESHOLD_BEGIN = 19;

    private static final int INDEX_HIGHTTHRESHOLD_END = 17;

    private static final int INDEX_FULL_BEGIN = 20;

    private static final int INDEX_FULL_END = 26;

    /**
     * Not set by the constructor; getDrawableIdsByIndex fills it from the application context the
     * first time it runs.
     */
    public Context context;

    public ImageView topImageView;

    /**
     * Last frame array applied to the top image; it is compared by content before restarting the
     * animation.
     */
    public int[] currentIds;

    public ProgressCircleView progressCircleView;

    public String packageName;

    public int totalProgress;

    public int highThreshold;

    public int lowThreshold;

    /**
     * Starts at -1, so the first setProgress call with any other value picks frames.
     */
    public int currentProgress = -1;

    public SoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.progress_circle_image_layout, this);
        progressCircleView = (ProgressCircleView) this.findViewById(R.id.progress_circle_view);
        topImageView = (ImageView) this.findViewById(R.id.top_iv);
    }

    // Resolves the drawables "sound_<index>" from start to end, counting up or down
    public final int[] getDrawableIdsByIndex(int start, int end) {
        if (context == null) {
            context = HiBoardAppUtils.getInstance().getAppContext();
        }

        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        // Example: start 14 and end 10 give length 5, with names sound_14 down to sound_10; equal
        // start and end give one frame.
        int length = Math.abs(start - end) + 1;
        int[] ids = new int[length];
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            stringBuilder.setLength(0);
            if (start < end) {
                stringBuilder.append(start + i);
            } else {
                stringBuilder.append(start - i);
            }

            stringBuilder.insert(0, "sound_");
            // getIdentifier returns 0 for a missing name; the 0 is logged but kept in the array.
            ids[i] = context.getResources().getIdentifier(stringBuilder.toString(), "drawable", packageName);
            if (ids[i] == 0) {
                LogUtil.i(TAG, "getDrawableIdsByIndex ids[i] = 0");
            }
        }

        return ids;
    }

    /**
     * Used for progress above lowThreshold. With a total of 100 (thresholds 25 and 75): progress
     * 60 coming from 20 gives frames 14 to 16. Progress 90 coming from 70 gives 17 to 19, and
     * coming from 99 gives frame 19 alone. Progress 100 coming from 90 gives 20 to 26. A previous
     * value between the thresholds matches no branch and returns an empty array.
     */
    public final int[] getDrawableIdsForProgress(int displayProgress, int progress) {
        int[] ids = new int[0];
        if (progress <= highThreshold) {
            if (displayProgress <= lowThreshold) {
                ids = getDrawableIdsByIndex(INDEX_LOWTHRESHOLD_BEGIN, INDEX_LOWTHRESHOLD_END);
            }

            if (displayProgress >= highThreshold) {
                ids = getDrawableIdsByIndex(INDEX_HIGHTTHRESHOLD_BEGIN, INDEX_HIGHTTHRESHOLD_END);
            }
        } else if (progress <= totalProgress - 1) {
            if (displayProgress <= highThreshold) {
                ids = getDrawableIdsByIndex(INDEX_HIGHTTHRESHOLD_END, INDEX_HIGHTTHRESHOLD_BEGIN);
            }

            if (displayProgress >= totalProgress - 1) {
                ids = getDrawableIdsByIndex(INDEX_HIGHTTHRESHOLD_BEGIN, INDEX_HIGHTTHRESHOLD_BEGIN);
            }
        } else if (progress == totalProgress && displayProgress != totalProgress) {
            ids = getDrawableIdsByIndex(INDEX_FULL_BEGIN, INDEX_FULL_END);
        } else {
            LogUtil.i(TAG, "dealDisplayProgress An error occurred when determining the ids.");
        }
        return ids;
    }

    /**
     * The circle gets every value, but the icon only changes when the progress differs from the
     * last one handled.
     */
    public void setProgress(int progress) {
        progressCircleView.setProgress(progress);
        int currentProgress = this.currentProgress;
        if (currentProgress == progress) {
            return;
        }

        dealDisplayProgress(currentProgress, progress);
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        progressCircleView.setTotalProgress(totalProgress);
        // Truncating casts: a total of 10 gives lowThreshold 2 and highThreshold 7.
        lowThreshold = (int) (0.25F * this.totalProgress);
        highThreshold = (int) (0.75F * this.totalProgress);
    }

    public final void dealDisplayProgress(int currentProgress, int progress) {
        int[] ids = new int[0];
        // Falling to zero from a positive value plays frames 14 down to 10; otherwise the single
        // frame 10 is shown.
        if (progress <= 0) {
            if (currentProgress > 0) {
                ids = getDrawableIdsByIndex(INDEX_QUARTER_BEGIN, INDEX_DEGREE_BEGIN);
            } else {
                ids = getDrawableIdsByIndex(INDEX_DEGREE_BEGIN, INDEX_DEGREE_BEGIN);
            }
        } else if (progress <= lowThreshold) {
            if (currentProgress <= 0) {
                ids = getDrawableIdsByIndex(INDEX_DEGREE_BEGIN, INDEX_QUARTER_BEGIN);
            }

            // Rising from zero plays 10 to 14, and falling back from lowThreshold or above plays
            // 16 down to 14.
            if (currentProgress >= lowThreshold) {
                ids = getDrawableIdsByIndex(INDEX_QUARTER_END, INDEX_QUARTER_BEGIN);
            }
        } else {
            ids = getDrawableIdsForProgress(currentProgress, progress);
        }

        // Recorded even when no frames are chosen, so the next change is measured from this value.
        this.currentProgress = progress;
        if (ids.length == 0) {
            LogUtil.i(TAG, "dealDisplayProgress ids.length == 0");
            return;
        }

        // Arrays.equals compares content, so the same range chosen again keeps the running
        // animation.
        if (Arrays.equals(currentIds, ids)) {
            LogUtil.i(TAG, "dealDisplayProgress displayRes = ids");
            return;
        }

        currentIds = ids;
        // context is non-null here, because a non-empty ids array can only come from
        // getDrawableIdsByIndex, which sets it.
        AnimationDrawable animationDrawableByIds = Utils.getAnimationDrawableByIds(context, ids, ANIMATION_DURATION);
        topImageView.setBackground(animationDrawableByIds);
        LogUtil.i(TAG, "dealDisplayProgress topImageView setBackground");
        animationDrawableByIds.start();
    }
}
