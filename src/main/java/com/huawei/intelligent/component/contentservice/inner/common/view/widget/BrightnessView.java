/*
 * Shows a brightness level as a progress ring with a frame animation above it, built from
 * drawables named brightness_ followed by a number. setProgress turns a 0 to 1 fraction into a
 * whole percent and updates the ring. When the percent changes, updateBrightnessAnimation chooses
 * a frame range from the old and new bands, and resolveIdsForProgress covers new values above 50.
 * The last percent and the running frame ids are kept, so an unchanged level or an identical frame
 * list does not restart the animation.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Arrays;

public class BrightnessView extends FrameLayout {
    public ProgressCircleView progressView;
    public ImageView topImage;
    /**
     * Last percent passed to updateBrightnessAnimation; starts at 0.
     */
    public int progress;
    /**
     * Filled lazily by getBrightnessIds; an animation is only built after ids were looked up, so
     * it is set by then.
     */
    public Context appContext;
    public String packageName;
    /**
     * Frame ids of the animation now on the top image; null until the first one.
     */
    public int[] currentIds;

    public BrightnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.progress_circle_image_layout, this);
        progressView = view.findViewById(R.id.progress_circle_view);
        topImage = view.findViewById(R.id.top_iv);
    }

    /**
     * Returns drawable ids for brightness_start through brightness_end inclusive, counting down
     * when start is larger: (13, 10) gives brightness_13, 12, 11, 10, and (19, 19) gives a single
     * id. getIdentifier returns 0 for a name with no drawable.
     */
    public final int[] getBrightnessIds(int start, int end) {
        if (appContext == null) {
            appContext = HiBoardAppUtils.getInstance().getAppContext();
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = appContext.getPackageName();
        }
        int[] ids = new int[Math.abs(start - end) + 1];
        StringBuilder temp = new StringBuilder();
        int localStart;
        for (int i = 0; i < ids.length; i++) {
            temp.setLength(0);
            localStart = start < end ? start + i : start - i;
            temp.append(localStart).insert(0, "brightness_");
            ids[i] = appContext.getResources().getIdentifier(
                    temp.toString(), "drawable", packageName);
        }
        return ids;
    }

    /**
     * For new values up to 75: from 50 or less it plays 14 to 16, and from 75 or more it plays 19
     * down to 17. From 76 to 99: from 75 or less it plays 17 to 19, and from 99 or more it shows
     * 19 only. At 100 it plays 20 to 26. Any other pairing, such as 60 to 70, or a value above
     * 100, returns an empty array.
     */
    public final int[] resolveIdsForProgress(int localProgress, int nowProgress) {
        int[] ids = new int[0];
        if (nowProgress <= 75) { // [51,75]
            if (localProgress <= 50) { // [0,50]
                ids = getBrightnessIds(14, 16);
            }
            if (localProgress >= 75) { // [75,100]
                ids = getBrightnessIds(19, 17);
            }
        } else if (nowProgress <= 99) { // [76,99]
            if (localProgress <= 75) { // [0,75]
                ids = getBrightnessIds(17, 19);
            }
            if (localProgress >= 99) { // [99,100]
                ids = getBrightnessIds(19, 19);
            }
        } else if (nowProgress == 100 && localProgress != 100) { // [100] with int type,it can be used ==
            ids = getBrightnessIds(20, 26);
        } else {
            LogUtil.i("BrightnessView", "dealDisplayProgress An error occurred "
                    + "when determining the ids.");
        }
        return ids;
    }

    public void setProgress(float newProgress) {
        // Truncates, so 0.756 gives 75; the ring is updated even when the percent is unchanged,
        // and only the animation is skipped.
        int nowProgress = (int) (newProgress * 100);
        progressView.setProgress(nowProgress);
        if (progress == nowProgress) {
            return;
        }
        updateBrightnessAnimation(progress, nowProgress);
    }

    /**
     * Up to 25: from above 25 it plays 13 down to 10, otherwise only frame 10. From 26 to 50: from
     * 25 or less it plays 10 to 13, from 50 or more it plays 16 down to 14, and from 26 to 49 it
     * plays nothing. Higher values go to resolveIdsForProgress, so 30 to 80 gives 17, 18, 19.
     */
    public final void updateBrightnessAnimation(int localProgress, int nowProgress) {
        int[] ids = new int[0];
        if (nowProgress <= 25) { // [0,25]
            if (localProgress > 25) { // [26,100]
                ids = getBrightnessIds(13, 10);
            } else {
                ids = getBrightnessIds(10, 10);
            }
        } else if (nowProgress <= 50) {// [26,50]
            if (localProgress <= 25) { // [0,25]
                ids = getBrightnessIds(10, 13);
            }
            if (localProgress >= 50) { // [50,100]
                ids = getBrightnessIds(16, 14);
            }
        } else {
            ids = resolveIdsForProgress(localProgress, nowProgress);
        }
        // Stored before the empty and duplicate checks, so the next call compares against this
        // value even when no animation started.
        progress = nowProgress;

        if (ids.length == 0) {
            LogUtil.i("BrightnessView", "dealDisplayProgress ids.length == 0");
            return;
        }
        // The same frame list as the running one is left playing instead of restarting;
        // Arrays.equals is false while currentIds is null, so the first list always plays.
        if (Arrays.equals(currentIds, ids)) {
            return;
        }
        currentIds = ids;
        AnimationDrawable drawAnim = Utils.getAnimationDrawableByIds(appContext, ids, 83);
        topImage.setBackground(drawAnim);
        drawAnim.start();
    }

    public void setTotalProgress(float totalProgress) {
        // Uses the same truncation as setProgress, but only sets the ring's total.
        int nowProgress = (int) (totalProgress * 100);
        progressView.setTotalProgress(nowProgress);
    }
}
