/*
 * Base activity for screens built around a single WebView, handling loading, time-outs,
 * full-screen video and rotation. onCreate sets the WebView data directory suffix, inflates the
 * subclass layout, sets up rotation tracking and window insets, binds the shared views and fetches
 * the user id in the background. Page loading is tracked through progressChanged. startOverTimer
 * arms an OvertimeTask, which calls back into dealViewOvertime on the UI thread to show the
 * network error view if the page is still incomplete. Subclasses forward WebChromeClient
 * custom-view events to showVideoCustomView and hideVideoCustomView. Those two share the
 * mCustomView, container and callback fields, which are non-null only while a video is full
 * screen.
 */
package com.huawei.intelligent.component.library.base.ui;

import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.TempUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.AccountManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.InstantTempUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.WebViewUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.huawei.intelligent.component.library.platform.utils.WindowManagerExReflectUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Locale;
import java.util.Timer;
import unnamed.MessageFormatter;


@Keep
public abstract class WebViewBaseActivity extends BaseActivity {
    /**
     * One shared MATCH_PARENT params instance, used both for the video inside its holder and for
     * the holder inside the decor view.
     */
    public static final FrameLayout.LayoutParams VIDEO_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public static final String TAG = "WebViewBaseActivity";

    /**
     * Error picture heights, 160 on devices with a large smallest width and 120 otherwise, passed
     * to the offset calculation in initNetUnavailableView.
     */
    public static final int NETWORK_ERROR_PIC_LARGE_HEIGHT = 160;

    public static final int NETWORK_ERROR_PIC_HEIGHT = 120;

    public WebView mWebview;

    public ProgressBar mLoadProgressBar = null;

    public LinearLayout mNetUnavailableView = null;

    public RelativeLayout mNetErrorPicLayout = null;

    public View mSetNetButton = null;

    public HwTextView mNetErrorDesc = null;

    public View mRetryButton = null;

    public View mProgressLinear;

    public View mLeftMargin;

    public View mRightMargin;

    public static final int NET_ERROR_DESC_TEXT_SIZE_SP = 14;

    public static final int NET_ERROR_DESC_TEXT_MAX_SIZE_DP = 24;

    /**
     * Created eagerly, but set to null by cancelOverTimer because a cancelled Timer cannot
     * schedule again; startOverTimer recreates it when needed.
     */
    public Timer mTimer = new Timer();

    /**
     * Non-null only between showVideoCustomView and hideVideoCustomView, and acts as the "video is
     * full screen" flag.
     */
    public View mCustomView;

    public FrameLayout mCustomViewContainer;

    public WebChromeClient.CustomViewCallback mCustomViewCallback;

    public static final int NOTCH_SIZE_ARRAY_LENGTH = 2;

    public static final float NEWS_DETAILS_MARGIN_PAD_PORT = 0.140f;

    public static final float NEWS_DETAILS_MARGIN_PAD_LAND = 0.186f;

    public static final float NEWS_DETAILS_MARGIN_TAHITI = 0.140f;

    public static final int ROTATE_ANGLE_30 = 30;

    public static final int ROTATE_ANGLE_90 = 90;

    public static final int ROTATE_ANGLE_135 = 135;

    public static final int ROTATE_ANGLE_180 = 180;

    public static final int ROTATE_ANGLE_225 = 225;

    public static final int ROTATE_ANGLE_270 = 270;

    public static final int ROTATE_ANGLE_330 = 330;

    /**
     * The sensor buckets are 0, 90, 180 and 270, so starting mLastOrientation at -1 makes the very
     * first reading count as a change.
     */
    public static final int DEFAULT_ORIENTATION = -1;

    private static final int DATA_DIRECTORY_SUFFIX = 2;

    public int mLastOrientation = DEFAULT_ORIENTATION;

    public int mCurOrientation = 0;

    public OrientationEventListener mOrientationListener;

    public RotationObserver mRotationObserver;

    /**
     * Black full-screen host for a WebView video. It claims every touch so that nothing reaches
     * the page underneath.
     */
    public static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Runs on the UI thread through OvertimeTask. If progress is still below 100, for example 60
     * after 15 seconds, loading stops, the error view appears and the timer is cancelled. A
     * finished page leaves the timer running.
     */
    public void dealViewOvertime() {
        if (mWebview == null) {
            return;
        }
        int progress = mWebview.getProgress();
        if (progress < 100) {
            mWebview.stopLoading();
            showNetErrorView();
            cancelOverTimer();
        }
    }

    public abstract int getContentLayoutId();

    // Insets are applied through the decor view listener set in onCreate.
    @Override
    public void initOnApplyWindowInsets() {}

    /**
     * After a rotation, re-pads the video holder for the notch and repositions the error view for
     * the new screen size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCustomViewContainerPadding();
        initNetUnavailableView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView inflates the layout that holds the WebView. An
        // IllegalStateException from the suffix call is caught and logged.
        setDataDirectorySuffix(DATA_DIRECTORY_SUFFIX);
        setContentView(getContentLayoutId());
        // Starts with USER orientation. The sensor listener registered next switches to SENSOR
        // once the device turns into a new quadrant.
        refreshRotateStatus();
        registerOrientationListener();
        // The decor-view insets listener, which sizes the side margin views, is installed only on
        // EMUI 10 and later.
        if (RomVersionUtil.isMoreThanOrEqualEMUI100()) {
            setOnApplyWindowInsetsListener();
        } else {
            LogUtil.i(TAG, "EMUI less than 10.0");
        }
        initBaseView();
        loadUserId();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        initNetUnavailableView();
    }

    /**
     * Tears down both rotation hooks and nulls them. onResume and onPause null-check the listener,
     * so later lifecycle calls are no-ops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        if (mRotationObserver != null) {
            mRotationObserver.unregisterObserver();
            mRotationObserver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is enabled only while the activity is in the foreground, and only if the
        // device can report orientation.
        if (mOrientationListener != null) {
            if (mOrientationListener.canDetectOrientation()) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * Reverses showVideoCustomView: leaves full screen, detaches the holder, clears the fields,
     * tells the WebView the view is gone, and shows the WebView again. Does nothing when no video
     * is shown.
     */
    public void hideVideoCustomView() {
        LogUtil.i(TAG, "hideVideoCustomView");
        if (mCustomView == null) {
            return;
        }
        setFullScreen(false);
        if (getWindow().getDecorView() instanceof FrameLayout) {
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            decorView.removeView(mCustomViewContainer);
        }
        mCustomViewContainer = null;
        mCustomView = null;
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
        }
        if (mWebview != null) {
            mWebview.setVisibility(View.VISIBLE);
        }
    }

    public void showVideoCustomView(View view,
            WebChromeClient.CustomViewCallback callback) {
        LogUtil.i(TAG, "showVideoCustomView");
        // Only one custom view can be shown at a time. A second request is refused at once through
        // its own callback, and the existing video stays up.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        setFullScreen(true);
        mCustomViewContainer = new FullscreenHolder(this);
        mCustomViewContainer.setLayoutParams(VIDEO_SCREEN_PARAMS);
        setCustomViewContainerPadding();
        mCustomViewContainer.addView(view, VIDEO_SCREEN_PARAMS);
        // The holder is attached to the decor view only when the decor is a FrameLayout. The
        // fields are set either way, so the activity can still leave full-screen state through
        // hideVideoCustomView.
        if (getWindow().getDecorView() instanceof FrameLayout) {
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            decorView.addView(mCustomViewContainer, VIDEO_SCREEN_PARAMS);
        }
        mCustomView = view;
        mCustomViewCallback = callback;
    }

    public void setFullScreen(boolean isVisible) {
        int fullScreenFlag = isVisible ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        LogUtil.i(TAG, "setFullScreen > 16 if isVisible " + isVisible);
        // setFlags with FLAG_FULLSCREEN as the mask sets that flag when entering full screen and
        // clears it when the value is 0.
        getWindow().setFlags(fullScreenFlag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        int status = decorView.getSystemUiVisibility();
        if (isVisible) {
            if (TempUtil.isImmersiveType()) {
                LogUtil.i(TAG, "setFullScreen statusBar use new");
                // Because & binds tighter than |, the current flags are kept minus LAYOUT_STABLE,
                // then the hide and immersive flags are added. The older path below replaces all
                // flags instead.
                decorView.setSystemUiVisibility(status & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                LogUtil.i(TAG, "setFullScreen statusBar use old");
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else {
            if (TempUtil.isImmersiveType()) {
                LogUtil.i(TAG, "setFullScreen statusBar use new ImmersiveType");
                // Strips the hide and immersive flags added on entry and restores LAYOUT_STABLE.
                // The light status and navigation bar flags are then chosen from the dark-mode
                // state.
                int uiflag = getWindow().getDecorView().getSystemUiVisibility()
                        & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY & ~View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                if (Utils.isDarkMode(getApplicationContext()) || Utils.isDarkSaveMode(getApplicationContext())) {
                    uiflag &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    uiflag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                getWindow().getDecorView().setSystemUiVisibility(uiflag);
            } else {
                LogUtil.i(TAG, "setFullScreen statusBar use old");
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            setStatusBar();
            LogUtil.i(TAG, "setFullScreen > 16 else isVisible false");
        }
    }

    public void destroyWebview() {
        if (mWebview == null) {
            return;
        }
        // Loads a blank page before clearing data and destroying the view. Nulling the field makes
        // repeated calls harmless.
        mWebview.loadUrl("about:blank");
        mWebview.clearFormData();
        mWebview.clearHistory();
        mWebview.destroy();
        mWebview = null;
    }

    public void progressChanged(int newProgress) {
        // At 100 the bar is hidden and the normal divider is restored. Below 100 the bar is
        // updated only while visible, so once it is hidden it stays hidden.
        if (newProgress == 100) {
            if (mLoadProgressBar != null) {
                mLoadProgressBar.setVisibility(View.GONE);
                setActionBarDivideBackground(getResources().getDrawable(R.drawable.actionbar_divider_bg));
            }
        } else if (mLoadProgressBar != null && mLoadProgressBar.getVisibility() == View.VISIBLE) {
            mLoadProgressBar.setProgress(newProgress);
        }
    }

    /**
     * Dereferences the views without null checks, so it must run after initBaseView has bound
     * them.
     */
    public void showNetErrorView() {
        mWebview.setVisibility(View.GONE);
        InstantTempUtil.setNetworkTips(this, mNetErrorDesc);
        setThemeColorForComponent();
        mNetUnavailableView.setVisibility(View.VISIBLE);
        mProgressLinear.setVisibility(View.GONE);
        mLoadProgressBar.setVisibility(View.GONE);
        setActionBarDivideBackground(getResources().getDrawable(R.drawable.actionbar_divider_bg));
    }

    public void hideNetErrorView() {
        // Rebuilds the options menu so menu items can follow the visible state.
        invalidateOptionsMenu();
        if (mNetUnavailableView != null) {
            mNetUnavailableView.setVisibility(View.GONE);
        }
    }

    public void setActionBarDivideBackground(Drawable drable) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null && drable != null) {
            actionBar.setBackgroundDrawable(drable);
        }
    }

    public void startOverTimer() {
        OvertimeTask task = new OvertimeTask(this);
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The first run comes 15 seconds after scheduling, and the task then repeats every 10 ms
        // until cancelOverTimer runs.
        mTimer.schedule(task, 15000L, 10L);
    }

    public void cancelOverTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Nulling the timer lets startOverTimer build a fresh one, since a cancelled Timer
            // rejects new tasks.
            mTimer.purge();
            mTimer = null;
        }
    }

    private void initBaseView() {
        mWebview = findViewById(R.id.webview_policy);
        WebViewUtil.setBaseWebViewSetting(mWebview);
        setWebViewBgColor();
        mProgressLinear = findViewById(R.id.progress_bar_linear);
        mLoadProgressBar = findViewById(R.id.newsdetail_progressbar);
        mNetUnavailableView = findViewById(R.id.ll_net_unavailable);
        mNetErrorPicLayout = findViewById(R.id.rl_webview_error);
        mSetNetButton = findViewById(R.id.btn_set_network);
        mNetErrorDesc = findViewById(R.id.tv_neterror_desc);
        mRetryButton = findViewById(R.id.ib_neterror_icon);
        mLeftMargin = findViewById(R.id.left_margin);
        mRightMargin = findViewById(R.id.right_margin);
    }

    /**
     * Called on configuration and window-focus changes. It looks the views up again if they are
     * not bound yet.
     */
    private void initNetUnavailableView() {
        if (mNetUnavailableView == null) {
            mNetUnavailableView = this.findViewById(R.id.ll_net_unavailable);
            mNetErrorPicLayout = this.findViewById(R.id.rl_webview_error);
            mRetryButton = this.findViewById(R.id.ib_neterror_icon);
        }
        InstantTempUtil.setViewBySmallestWidth(this, mRetryButton);
        // measure(0, 0) passes UNSPECIFIED specs, so the button has a measured size before the
        // layout pass.
        mRetryButton.measure(0, 0);
        int picHeight = ScreenUiUtils.isLargeSmallestWidth(this)
                ? NETWORK_ERROR_PIC_LARGE_HEIGHT : NETWORK_ERROR_PIC_HEIGHT;
        // The vertical offset comes from the real screen size, the app bar height and the picture
        // height. On a large-smallest-width device the picture height is 160.
        int offsetY = ScreenUiUtils.getOffsetYWithRealScreenSize(getApplicationContext(),
                getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height), picHeight);
        InstantTempUtil.setNoNetViewPosition(this, mNetErrorPicLayout, offsetY);
        // 14 sp follows the user font scale. The override below uses 24 dp, which ignores scaling.
        mNetErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, NET_ERROR_DESC_TEXT_SIZE_SP);

        // 超大字体需要设置文本字体
        if (!Utils.isPortrait(this) && DeviceManagerUtils.isCellPhone() && !DeviceManagerUtils.isTahitiExpand()
                && Utils.isSuperLargeFont(this)) {
            LogUtil.i(TAG, "isSuperLargeFont");
            mNetErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NET_ERROR_DESC_TEXT_MAX_SIZE_DP);
        }
    }

    private void setCustomViewContainerPadding() {
        if (mCustomViewContainer == null) {
            return;
        }
        // Portrait needs no side padding.
        if (!ScreenUiUtils.isLandScape()) {
            mCustomViewContainer.setPadding(0, 0, 0, 0);
            return;
        }
        int[] notchSize = ScreenUiUtils.getNotchSize();
        // The padding is applied only for a two-entry result, with the second entry used on both
        // sides. For example, {x, 80} gives 80 px on the left and right. In any other case the
        // existing padding stays.
        if (notchSize.length == NOTCH_SIZE_ARRAY_LENGTH) {
            mCustomViewContainer.setPadding(notchSize[1], 0, notchSize[1], 0);
        }
    }

    private void setDataDirectorySuffix(int suffix) {
        try {
            SettingsUtil.webViewSetDatairectorySuffix(suffix);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "IllegalStateException e = " + e.getMessage());
        }
    }

    private void setWebViewBgColor() {
        // The background is black only when dark mode and the force-dark policy are both on, and
        // white otherwise.
        if (Utils.isDarkMode(this) && Utils.isForceDarkPolicy()) {
            mWebview.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mWebview.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void setThemeColorForComponent() {
        // The color is set only when the view really is an HwButton, and the instanceof test also
        // excludes null.
        if (mSetNetButton != null && mSetNetButton instanceof HwButton) {
            ((HwButton) mSetNetButton).setTextColor(
                    InstantTempUtil.getColorByTextColorPrimaryActivated(this));
        }
    }

    /**
     * Converts the safe insets into widths for the side margin views and never consumes the
     * insets. In portrait, a left inset of 100 gives mLeftMargin a width of 100. In landscape both
     * widths become 0.
     */
    private android.view.WindowInsets applyWindowInsets(View view, android.view.WindowInsets insets) {
        try {
            Rect sideRegion = WindowManagerExReflectUtil.getSafeInsets(insets);
            // Without a safe region the margins keep their current widths.
            if (sideRegion == null) {
                LogUtil.i(TAG, "onApplyWindowInsets sideRegion is null", true);
                return insets;
            }
            LogUtil.i(TAG, String.format(Locale.ENGLISH,
                    "onApplyWindowInsets L %d R %d T %d B %d",
                    sideRegion.left, sideRegion.right, sideRegion.top, sideRegion.bottom));

            ViewGroup.LayoutParams leftMargin = mLeftMargin.getLayoutParams();
            ViewGroup.LayoutParams rightMargin = mRightMargin.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                leftMargin.width = sideRegion.left;
                rightMargin.width = sideRegion.right;
                // The left inset is stored only the first time, while the preference still reads
                // the -1 default. Later values never overwrite it.
                if (SharedPrefsUtils.getIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        HiBoardConstants.HIBOARD_PAKAGENAME,
                        "safe_insets_left", -1) == -1) {
                    SharedPrefsUtils.setIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(),
                            HiBoardConstants.HIBOARD_PAKAGENAME, "safe_insets_left",
                            sideRegion.left);
                }
            } else {
                leftMargin.width = 0;
                rightMargin.width = 0;
            }
            mLeftMargin.setLayoutParams(leftMargin);
            mRightMargin.setLayoutParams(rightMargin);
        } catch (NoSuchMethodError e) {
            LogUtil.e(TAG, "onApplyWindowInsets NoSuchMethodError getDisplaySideRegion");
        }
        return insets;
    }

    /**
     * Inner class, so it reads the activity's ContentResolver and calls refreshRotateStatus on it.
     * It watches the system auto-rotate setting, so toggling that setting resets the requested
     * orientation to USER.
     */
    public class RotationObserver extends ContentObserver {
        public ContentResolver resolver = getContentResolver();

        public RotationObserver(Handler handler) {
            super(handler);
        }

        public void registerObserver() {
            // Only this exact settings URI is observed, because descendant notification is off.
            if (resolver != null) {
                resolver.registerContentObserver(
                        Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                        false, this);
            }
        }

        public void unregisterObserver() {
            if (resolver != null) {
                resolver.unregisterContentObserver(this);
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            refreshRotateStatus();
        }
    }

    private void registerOrientationListener() {
        // The Handler is created on the onCreate thread, so onChange is delivered there.
        mRotationObserver = new RotationObserver(new Handler());
        mRotationObserver.registerObserver();
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Sensor changes are ignored when rotation is not allowed.
                if (!ScreenUiUtils.canRotate()) {
                    return;
                }
                // Readings fall into quadrant buckets: 30–134 is 90, 135–224 is 180, 225–329 is
                // 270, and everything else is 0, including 330–359, 0–29 and the unknown value -1.
                // For example, 100 gives 90. The requested orientation is changed only when the
                // bucket differs from the previous reading.
                if (orientation >= ROTATE_ANGLE_30 && orientation < ROTATE_ANGLE_135) {
                    mCurOrientation = ROTATE_ANGLE_90;
                    if (mLastOrientation != ROTATE_ANGLE_90) {
                        MessageFormatter.appendAndLog(new StringBuilder("onOrientationChanged mLastOrientation=")
                                .append(mLastOrientation).append("; mCurOrientation="), mCurOrientation, TAG);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                } else if (orientation >= ROTATE_ANGLE_135 && orientation < ROTATE_ANGLE_225) {
                    mCurOrientation = ROTATE_ANGLE_180;
                    if (mLastOrientation != ROTATE_ANGLE_180) {
                        LogUtil.i(TAG, "onOrientationChanged mLastOrientation="
                                + mLastOrientation + "; mCurOrientation=" + mCurOrientation);
                        try {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        } catch (IllegalStateException e) {
                            LogUtil.e(TAG, "onOrientationChanged IllegalStateException " + e.getMessage());
                        }
                    }
                } else if (orientation >= ROTATE_ANGLE_225 && orientation < ROTATE_ANGLE_330) {
                    mCurOrientation = ROTATE_ANGLE_270;
                    if (mLastOrientation != ROTATE_ANGLE_270) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        MessageFormatter.appendAndLog(new StringBuilder("onOrientationChanged mLastOrientation=")
                                .append(mLastOrientation).append("; mCurOrientation="), mCurOrientation, TAG);
                    }
                } else {
                    mCurOrientation = 0;
                    if (mLastOrientation != 0) {
                        MessageFormatter.appendAndLog(new StringBuilder("onOrientationChanged mLastOrientation=")
                                .append(mLastOrientation).append("; mCurOrientation="), mCurOrientation, TAG);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
                // Storing the bucket means small movements inside one quadrant do not request
                // SENSOR again.
                mLastOrientation = mCurOrientation;
            }
        };
    }

    /**
     * Runs from onCreate and whenever the auto-rotate setting changes. The log shows the rotation
     * permission, while the orientation is always reset to USER.
     */
    private void refreshRotateStatus() {
        LogUtil.i(TAG, "refreshRotateStatus isRotationStatus " + ScreenUiUtils.canRotate());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    private void setOnApplyWindowInsetsListener() {
        getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> applyWindowInsets(view, insets));
    }

    private void loadUserId() {
        // The open id is fetched on a pool thread. The report helper is updated only when the id
        // is non-empty and otherwise keeps its previous value.
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            String userId = AccountManager.getInstance().getOpenID();
            if (!TextUtils.isEmpty(userId)) {
                ReportHelper.getInstance().setUserId(userId);
            }
        });
    }
}
