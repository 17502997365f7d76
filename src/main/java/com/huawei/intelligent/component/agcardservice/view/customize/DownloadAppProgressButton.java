/*
 * Drives an HwProgressButton through an app download: install or open at rest, progress while
 * downloading or paused, a disabled installing state, and open when done. Each public state method
 * sets the enabled flag, the text alpha and the label, then calls setDownloadBackground. That
 * method stores the state in the superclass and applies a finished drawable for states 3 and 4, or
 * a downloading drawable for any other. Within this class, progress only moves forward through
 * incrementProgressBy, and only resetUpdate sets it back to zero. mIsDarkStatus is read on each
 * background refresh, so setDarkStatus takes effect at the next state change.
 */
package com.huawei.intelligent.component.agcardservice.view.customize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourcesUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

/**
 * Progress button for downloading an app
 *
 */
@Keep
public class DownloadAppProgressButton extends HwProgressButton {
    public static final String TAG = "DownloadAppProgressButton";

    public static final float BUTTON_DISABLE_ALPHA = 0.38f;
    public static final float BUTTON_ENABLE_ALPHA = 1f;
    public static final int DRAWABLE_FULL_ALPHA = 255;

    /**
     * These values go to setState; the methods below also pass other numbers, such as 1 and 2, and
     * those get the downloading drawable.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_INSTALL_COMPLETE = 3;
    public static final int STATE_INSTALLING = 4;

    /**
     * Dark-save drawables are used only when this is true and the system is in dark save mode.
     */
    public boolean mIsDarkStatus = false;

    /**
     * Constructor
     *
     * @param context context
     */
    public DownloadAppProgressButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public DownloadAppProgressButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public DownloadAppProgressButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inner progress bar is hidden from accessibility services so it is not announced on
        // its own.
        getProgressBar().setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Restores full text opacity; does nothing if the progress bar, its drawable or the text view
     * is missing.
     */
    private void cancelAlphaStyle() {
        if (getProgressBar() == null
                || getProgressBar().getProgressDrawable() == null
                || getPercentage() == null) {
            return;
        }
        getProgressBar().getProgressDrawable().setAlpha(DRAWABLE_FULL_ALPHA);
        getPercentage().setAlpha(BUTTON_ENABLE_ALPHA);
    }

    /**
     * Dims only the text to 0.38 while the drawable stays fully opaque; used for the disabled
     * installing state.
     */
    private void setAlphaStyle() {
        if (getProgressBar() == null
                || getProgressBar().getProgressDrawable() == null
                || getPercentage() == null) {
            return;
        }
        getProgressBar().getProgressDrawable().setAlpha(DRAWABLE_FULL_ALPHA);
        getPercentage().setAlpha(BUTTON_DISABLE_ALPHA);
    }

    @Override
    public void resetUpdate() {
        // Progress is zeroed before the superclass reset runs.
        setProgress(0);
        super.resetUpdate();
    }

    /**
     * init DownloadBtn State
     *
     * @param packageName packageName
     */
    public void initDownloadBtnState(String packageName) {
        // Clears leftover alpha, disabled state and progress from an earlier bind before the label
        // is chosen.
        cancelAlphaStyle();
        setEnabled(true);
        resetUpdate();

        Context context = getContext();
        // An installed app gets the open label and the finished drawable; otherwise the state
        // stays as resetUpdate left it and the install label is shown.
        if (AppUtil.isAppInstalled(context, packageName)) {
            setText(context.getString(R.string.open));
            setState(STATE_INSTALL_COMPLETE);
        } else {
            setText(context.getString(R.string.agd_app_install));
        }
        setDownloadBackground(getState());
    }

    /**
     * update DownloadBtn State
     */
    public void updateDownloadBtnState() {
        cancelAlphaStyle();
        setEnabled(true);
        resetUpdate();

        Context context = getContext();
        setText(context.getString(R.string.agd_app_install));
        // Same reset as initDownloadBtnState but with no installed check, so the label is always
        // install and the drawable follows the state the button already holds.
        setDownloadBackground(getState());
    }

    /**
     * set Pause State
     *
     * @param progress progress
     */
    public void setPauseState(int progress) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e(TAG, "setPauseState context null");
            return;
        }

        // Only forward moves apply: at 40, a progress of 60 adds 20, while 30 leaves the bar at
        // 40.
        int increment = progress - getProgress();
        if (increment >= 0) {
            incrementProgressBy(increment);
        }
        setEnabled(true);
        cancelAlphaStyle();
        setText(context.getString(R.string.continue_download));
        // State 2 is neither 3 nor 4, so the downloading drawable is applied.
        setDownloadBackground(2);
    }

    /**
     * set Keep Wait Status
     *
     * @param progress progress
     */
    public void setKeepWaitStatus(int progress) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e(TAG, "setPauseState context null");
            return;
        }

        setEnabled(true);
        cancelAlphaStyle();
        // Progress is treated as a target; a value lower than the current one is ignored.
        int increment = progress - getProgress();
        if (increment >= 0) {
            incrementProgressBy(increment);
        }
        setText(context.getString(R.string.continue_download));
        setDownloadBackground(2);
    }

    /**
     * set Wait Download
     *
     * @param progress progress
     */
    public void setWaitDownload(int progress) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e(TAG, "setWaitDownload context null");
            return;
        }
        setEnabled(true);
        cancelAlphaStyle();
        // Enabling and alpha are set here because setDownloadState returns early, before doing
        // either, when the progress is behind.
        setDownloadState(progress);
    }

    /**
     * set Download State
     *
     * @param progress progress
     */
    public void setDownloadState(int progress) {
        // A progress behind the bar is dropped without touching the enabled flag, text alpha or
        // state.
        if (getProgress() > progress) {
            return;
        }
        setEnabled(true);
        cancelAlphaStyle();
        int increment = progress - getProgress();
        // Reached only when progress equals the current value, because smaller values returned
        // above; the drawable is refreshed and the state is left as it is. Example: at 50, a value
        // of 50 only refreshes, while 70 adds 20 and sets state 1.
        if (increment <= 0) {
            incrementProgressBy(0);
            setDownloadState();
            return;
        }
        incrementProgressBy(increment);
        setDownloadBackground(1);
    }

    /**
     * set Download BackGround
     *
     * @param state state
     */
    public void setDownloadBackground(int state) {
        setState(state);
        // The state is read back from the superclass, so the choice follows whatever setState
        // stored.
        if (getState() == STATE_INSTALLING || getState() == STATE_INSTALL_COMPLETE) {
            setDownloadFinishState();
        } else {
            setDownloadState();
        }
    }

    /**
     * set Download finish State
     */
    public void setDownloadFinishState() {
        Drawable bg;
        // Both the system dark save mode and mIsDarkStatus must be on for the dark drawable.
        if (Utils.isDarkSaveMode(getContext()) && mIsDarkStatus) {
            bg = getResources().getDrawable(R.drawable.hwprogressbutton_dark_save_mode_bg);
        } else {
            bg = getResources().getDrawable(R.drawable.hwprogressbutton_progressbar_ag_normal_bg);
        }
        getProgressBar().setProgressDrawable(bg);
    }

    /**
     * set Download State
     */
    public void setDownloadState() {
        if (Utils.isDarkSaveMode(getContext()) && mIsDarkStatus) {
            Drawable bg = getResources().getDrawable(R.drawable.hwprogressbutton_downloading_dark_mode_bg);
            getProgressBar().setProgressDrawable(bg);
            // The dark drawable is already applied when the text view is missing, so only the text
            // colour is skipped.
            if (getPercentage() == null) {
                return;
            }
            // The theme colour is used when allowed; otherwise a fixed dark-mode colour is used.
            if (ResourcesUtils.IS_THEME_COLOR_ALLOWED) {
                getPercentage().setTextColor(ResourceUtil.getColor(ResourcesUtils.THEME_COLOR_ID));
            } else {
                getPercentage().setTextColor(getResources().getColor(R.color.agd_dark_mode_policy_color));
            }
            return;
        }
        // Outside dark mode the text colour changes only in the idle state; other states keep
        // their current colour.
        if (ResourcesUtils.IS_THEME_COLOR_ALLOWED && getState() == STATE_IDLE) {
            getPercentage().setTextColor(ResourceUtil.getColor(ResourcesUtils.THEME_COLOR_ID));
        }
        Drawable bg = getResources().getDrawable(R.drawable.hwprogressbutton_progressbar_ag_downloading_bg);
        getProgressBar().setProgressDrawable(bg);
    }

    /**
     * set Installing State
     */
    public void setInstallingState() {
        Context context = getContext();
        if (context == null) {
            LogUtil.e(TAG, "setInstallingState context null");
            return;
        }
        // While installing, progress is cleared, the button is disabled and its text is dimmed.
        resetUpdate();
        setEnabled(false);
        setAlphaStyle();
        setText(context.getString(R.string.agd_app_installing));
        setDownloadBackground(STATE_INSTALLING);
    }

    /**
     * set Complete State
     */
    public void setCompleteState() {
        Context context = getContext();
        if (context == null) {
            LogUtil.e(TAG, "setCompleteState context null");
            return;
        }
        setEnabled(true);
        resetUpdate();
        setText(context.getString(R.string.open));
        cancelAlphaStyle();
        setDownloadBackground(STATE_INSTALL_COMPLETE);
    }

    public void setText(CharSequence text) {
        if (getPercentage() == null) {
            return;
        }
        // The text is set only when it differs from the current one, so repeated updates with the
        // same label skip the setText call.
        if (getPercentage().getText() == null || !getPercentage().getText().toString()
            .equals(text.toString())) {
            LogUtil.i(TAG, "setText notify text");
            getPercentage().setText(text);
        }
    }

    public void setTextSize(int unit, float size) {
        if (getPercentage() != null) {
            // The size is forwarded to setAutoTextSize on the percentage view; nothing happens
            // when that view is missing.
            getPercentage().setAutoTextSize(unit, size);
        }
    }

    /**
     * Set Dark Status
     *
     * @param isDarkStatus isDarkStatus
     */
    public void setDarkStatus(boolean isDarkStatus) {
        // Only stored; the drawables change at the next setDownloadBackground or state call.
        this.mIsDarkStatus = isDarkStatus;
    }
}
