/*
 * Base activity for the WebView screens: it builds a WebView page with a load timeout, a network
 * error page, fullscreen video and sensor-driven rotation. onCreate runs the steps in a fixed
 * order: WebView data directory setup, the subclass layout, rotation setup, the orientation
 * listener, the insets listener on EMUI 10 or later, view lookup and a pool-thread user ID report.
 * The timeout path runs startOverTimer, then OvertimeTask on a timer thread, then dealViewOvertime
 * on the UI thread. Subclasses supply the layout ID and updateMargin, and updateMargin is called
 * on every orientation sensor reading.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.ui;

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

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourcesUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.contentservice.inner.instance.AccountManager;
import com.huawei.intelligent.component.contentservice.inner.modules.detail.widget.News2ViewWrapper;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.huawei.intelligent.component.library.platform.utils.WindowManagerExReflectUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Locale;
import java.util.Timer;

import unnamed.LogMessageBuilder;

/**
 * Webview base class which is extended by other webview activities
 *
 */
public abstract class WebViewBaseActivity extends SwipeBackBaseActivity {
    public static final String TAG = "WebViewBaseActivity";
    /**
     * Set to -1 because no rotation bucket in the orientation listener yields this value, so the
     * first sensor reading always counts as a change.
     */
    public static final int DEFAULT_ORIENTATION = -1;

    /**
     * ScreenUiUtils.getNotchSize must return exactly this many elements, or
     * setCustomViewContainerPadding leaves the padding unchanged.
     */
    public static final int NOTCH_SIZE_ARRAY_LENGTH = 2;
    /**
     * Picture heights passed to ScreenUiUtils.getOffsetYWithRealScreenSize: the large value is
     * used when ScreenUiUtils.isLargeSmallestWidth is true, the other in every other case.
     */
    public static final int NETWORK_ERROR_PIC_HEIGHT = 120;
    public static final int NETWORK_ERROR_PIC_LARGE_HEIGHT = 160;
    /**
     * The dp cap is not scaled by the user's font size, unlike the sp default below it, so super
     * large fonts cannot enlarge the error text past it.
     */
    public static final int NET_ERROR_DESC_TEXT_MAX_SIZE_DP = 24;
    public static final int NET_ERROR_DESC_TEXT_SIZE_SP = 14;
    /**
     * Fractions of the real screen width used as the WebView's start and end margins in
     * updateWebViewMargin, for example 1600 px times 0.186 gives 298 px on each side.
     */
    public static final float NEWS_DETAILS_MARGIN_TAHITI = 0.14f;
    public static final float NEWS_DETAILS_MARGIN_PAD_PORT = 0.14f;
    public static final float NEWS_DETAILS_MARGIN_PAD_LAND = 0.186f;

    /**
     * 旋转角度 顺时针旋转270度
     */
    public static final int ROTATE_ANGLE_270 = 270;
    /**
     * 旋转角度 顺时针旋转90度
     */
    public static final int ROTATE_ANGLE_90 = 90;
    /**
     * 旋转角度 顺时针旋转225度
     */
    public static final int ROTATE_ANGLE_225 = 225;
    /**
     * 旋转角度 顺时针旋转135度
     */
    public static final int ROTATE_ANGLE_135 = 135;
    /**
     * 旋转角度 顺时针旋转180度
     */
    public static final int ROTATE_ANGLE_180 = 180;
    /**
     * 旋转角度 顺时针旋转330度
     */
    public static final int ROTATE_ANGLE_330 = 330;
    /**
     * 旋转角度 顺时针旋转30度
     */
    public static final int ROTATE_ANGLE_30 = 30;
    /**
     * One static instance is shared by every activity and used both as the container's own params
     * and in both addView calls, so editing it changes all of them.
     */
    public static final FrameLayout.LayoutParams VIDEO_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    public News2ViewWrapper mWebViewContainer;
    public WebView mWebview;
    public ProgressBar mLoadProgressBar = null;
    public LinearLayout mNetUnavailableView = null;
    public RelativeLayout mNetErrorPicLayout = null;
    public View mSetNetButton = null;
    public HwTextView mNetErrorDesc = null;
    public View mRetryButton = null;
    public View mLeftMargin;
    public View mRightMargin;
    /**
     * Created eagerly and set to null by cancelOverTimer, so startOverTimer must recreate it; a
     * cancelled Timer cannot schedule new tasks.
     */
    public Timer mTimer = new Timer();
    /**
     * Set only by showNetErrorView and hideNetErrorView; hideNetErrorView then calls
     * invalidateOptionsMenu so the menu can follow the flag.
     */
    public boolean mIsShowNetErrorView = false;
    public View mCustomView;
    public FrameLayout mCustomViewContainer;
    public WebChromeClient.CustomViewCallback mCustomViewCallback;
    public OrientationEventListener mOrientationListener;
    public RotationObserver mRotationObserver;
    /**
     * Last rotation bucket seen by the orientation listener (0, 90, 180 or 270), or
     * DEFAULT_ORIENTATION before the first reading.
     */
    public int mLastOrientation = DEFAULT_ORIENTATION;
    public int mCurOrientation = 0;
    public View mProgressLinear;
    public TargetManager.Target mTarget = TargetManager.Target.TARGET_NEWS_DETAIL;
    public String mSourcePage = "10";

    /**
     * This runs on a pool thread through loadUserId. A null or empty open ID sets no user ID.
     */
    public static void reportUserId() {
        // Reads the account's open ID from AccountManager.
        String openID = AccountManager.getInstance().getOpenID();
        if (!TextUtils.isEmpty(openID)) {
            ReportHelper.getInstance().setUserId(openID);
        }
    }

    /**
     * Black fullscreen layer that holds the WebView's video view while it is added to the decor
     * view.
     */
    public static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so taps on the video layer never fall through to the page
            // beneath it.
            return true;
        }
    }

    /**
     * Watches the system auto-rotate setting so the requested orientation is set again whenever
     * the user changes it.
     */
    public class RotationObserver extends ContentObserver {
        public ContentResolver contentResolver = null;

        public RotationObserver(Handler handler) {
            super(handler);
            // Uses the enclosing activity's resolver, so the observer is tied to this activity and
            // is unregistered in onDestroy.
            contentResolver = getContentResolver();
        }

        public void register() {
            if (contentResolver == null) {
                return;
            }
            // The false argument means changes to descendant URIs are not reported, only this one
            // setting.
            contentResolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"),
                    false, this);
        }

        public void unregister() {
            if (contentResolver == null) {
                return;
            }
            contentResolver.unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Runs on the Handler passed in the constructor; registerOrientationListener creates
            // that Handler on the thread running onCreate.
            refreshRotateStatus();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed before setContentView so it runs before the layout inflates its WebView; an
        // IllegalStateException from it is only logged and startup continues.
        setDataDirectorySuffix(2);
        // The layout comes from the subclass and must contain every view ID that initBaseView
        // looks up.
        setContentView(getContentLayoutId());
        refreshRotateStatus();
        registerOrientationListener();
        if (RomVersionUtil.isMoreThanOrEqualEMUI100()) {
            setOnApplyWindowInsetsListener();
        } else {
            LogUtil.i(TAG, "EMUI less than 10.0");
        }
        // Runs after setContentView, because findViewById can only find views once the layout is
        // set.
        initBaseView();
        loadUserId();
    }

    public void updateWebViewMargin() {
        // Stays 0 on devices that are neither Tahiti-expanded nor tablets, so any margin set
        // earlier is cleared.
        int ratio = 0;
        if (DeviceManagerUtils.isTahitiExpand()) {
            // Example: a real screen width of 2200 px times 0.14 gives 308 px on each side.
            ratio = Math.round(ScreenUiUtils.getRealScreenWidth() * NEWS_DETAILS_MARGIN_TAHITI);
        } else if (DeviceManagerUtils.isTablet()) {
            if (ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                ratio = Math.round(ScreenUiUtils.getRealScreenWidth() * NEWS_DETAILS_MARGIN_PAD_PORT);
            } else {
                ratio = Math.round(ScreenUiUtils.getRealScreenWidth() * NEWS_DETAILS_MARGIN_PAD_LAND);
            }
        }

        // The margins are applied only when the WebView's parent gives it margin-capable layout
        // params.
        if (mWebview != null && mWebview.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mWebview.getLayoutParams();
            marginParams.setMarginStart(ratio);
            marginParams.setMarginEnd(ratio);
            mWebview.setLayoutParams(marginParams);
        }
    }

    /**
     * Called by the orientation listener on every sensor reading, before the rotation checks, so
     * it runs often and should stay cheap.
     */
    public abstract void updateMargin();

    private void setDataDirectorySuffix(int type) {
        try {
            SettingsUtil.webViewSetDatairectorySuffix(type);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "IllegalStateException e = " + e.getMessage());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Re-applies the error page layout on every focus change, so its picture offset and text
        // size follow the current window and configuration.
        initNetUnavailableView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOrientationListener != null) {
            // Disabling stops the sensor callbacks; the field is then cleared so onResume skips
            // re-enabling it after destruction.
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        if (mRotationObserver != null) {
            mRotationObserver.unregister();
            mRotationObserver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOrientationListener != null) {
            // Paired with onResume, so the orientation sensor is only listened to while the
            // activity is in the foreground.
            mOrientationListener.disable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOrientationListener != null) {
            // Listens only when the device can report orientation; otherwise the listener is kept
            // disabled.
            if (mOrientationListener.canDetectOrientation()) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-pads the fullscreen video container for the new orientation; this does nothing when
        // no video is showing.
        setCustomViewContainerPadding();
        initNetUnavailableView();
    }

    public void setFullScreen(boolean isVisible) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that one window flag: it is set
        // when entering fullscreen and cleared when leaving.
        int bit = isVisible ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        int bit2 = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        LogUtil.i(TAG, "setFullScreen > 16 if isVisible " + isVisible);
        getWindow().setFlags(bit, bit2);
        View decor = getWindow().getDecorView();
        int visibility = decor.getSystemUiVisibility();

        if (isVisible) {
            if (ActivityHelper.useNewStatusBar()) {
                LogUtil.i(TAG, "setFullScreen statusBar use new");
                // The new path keeps the existing visibility bits and drops only LAYOUT_STABLE, so
                // the hide flags added next can move the layout under the bars.
                int flags = visibility & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decor.setSystemUiVisibility(flags
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                LogUtil.i(TAG, "setFullScreen statusBar use old");
                // The old path replaces all visibility bits with the immersive set.
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } else {
            if (ActivityHelper.useNewStatusBar()) {
                LogUtil.i(TAG, "setFullScreen statusBar use new ImmersiveType");
                // Leaving fullscreen clears exactly the hide, immersive and fullscreen bits that
                // the enter path set and keeps any others.
                int flags = getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                // Light status and navigation bar icons are used only outside dark mode and dark
                // save mode; otherwise both light flags are cleared so the icons stay readable.
                if (!Utils.isDarkMode(getApplicationContext()) && !Utils.isDarkSaveMode(getApplicationContext())) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                getWindow().getDecorView().setSystemUiVisibility(flags);
            } else {
                LogUtil.i(TAG, "setFullScreen statusBar use old");
                // The old exit path overwrites every other visibility bit with just
                // LAYOUT_FULLSCREEN.
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Runs on both exit paths, after the visibility bits have been set.
            setStatusBar();
            LogUtil.i(TAG, "setFullScreen > 16 else isVisible false");
        }
    }

    public void dealViewOvertime() {
        // A progress of 100 means the page finished, so nothing happens; in that case the timer
        // stays scheduled and the check repeats on its next run.
        if (mWebview != null && mWebview.getProgress() < 100) { // 判断WebView加载进度
            mWebview.stopLoading();
            showNetErrorView();
            // Cancelling after showing the error stops the 10 ms repeats, so the error page is
            // shown only once.
            cancelOverTimer();
        }
    }

    public void startOverTimer() {
        // The task reaches dealViewOvertime through runOnUiThread, because the Timer runs it on
        // its own background thread.
        OvertimeTask timeTask = new OvertimeTask(this);
        // 设置定时
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // First run after 15 seconds, then again every 10 ms until cancelOverTimer is called; each
        // call adds another task to the same timer.
        mTimer.schedule(timeTask, 15000L, 10L);
    }

    public void cancelOverTimer() {
        if (mTimer != null) {
            // cancel drops every pending task, and purge removes the cancelled tasks from the
            // timer's queue.
            mTimer.cancel();
            mTimer.purge();
            // Set to null so the next startOverTimer creates a fresh Timer instead of scheduling
            // on a cancelled one, which would throw IllegalStateException.
            mTimer = null;
        }
    }

    public void destroyWebview() {
        if (mWebview == null) {
            return;
        }
        // Form data and history are cleared before destroy, because a destroyed WebView must not
        // be called again.
        mWebview.clearFormData();
        mWebview.clearHistory();
        mWebview.destroy();
        // Other methods check mWebview for null, so clearing it makes them skip the destroyed
        // view.
        mWebview = null;
    }

    public void hideNetErrorView() {
        mIsShowNetErrorView = false;
        // Rebuilds the options menu after the flag changes.
        invalidateOptionsMenu();
        if (mNetUnavailableView != null) {
            // Only the error view is hidden; the WebView's visibility is left as it is.
            mNetUnavailableView.setVisibility(View.GONE);
        }
    }

    /**
     * show网络异常页面
     */
    public void showNetErrorView() {
        // Dereferences the views without null checks, so initBaseView must have run before this is
        // called.
        mIsShowNetErrorView = true;
        // The WebView is swapped out for the error view, and both progress views are hidden so no
        // loading indicator stays on screen.
        mWebview.setVisibility(View.GONE);
        ActivityHelper.adjustNetErrorDesc(this, mNetErrorDesc);
        setThemeColorForComponent();
        mNetUnavailableView.setVisibility(View.VISIBLE);
        mProgressLinear.setVisibility(View.GONE);
        mLoadProgressBar.setVisibility(View.GONE);
        // Restores the action bar divider, the same drawable progressChanged applies when a load
        // finishes.
        setActionBarDivideBackground(getResources().getDrawable(R.drawable.actionbar_divider_bg));
    }

    private void initBaseView() {
        mWebview = findViewById(R.id.webview_policy);
        mWebViewContainer = findViewById(R.id.webview_container);
        // The JS bridge and background are set up right after lookup, before any page can be
        // loaded into the view.
        WebViewUtil.createJsBridge(mWebview);
        WebViewUtil.setWebViewBackground(this, mWebview);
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

    private void initNetUnavailableView() {
        // Looks the views up again only if the field is still null, for example when focus changes
        // before initBaseView has run.
        if (mNetUnavailableView == null) {
            mNetUnavailableView = findViewById(R.id.ll_net_unavailable);
            mNetErrorPicLayout = findViewById(R.id.rl_webview_error);
            mRetryButton = findViewById(R.id.ib_neterror_icon);
        }
        ActivityHelper.adjustRetryButton(this, mRetryButton);
        // A 0,0 measure spec is MeasureSpec.UNSPECIFIED, so the button reports its natural size
        // after adjustRetryButton.
        mRetryButton.measure(0, 0);
        // Example: on a large smallest-width screen the picture height is 160, otherwise 120; the
        // offset is then computed against the app bar height.
        int pictureHeight = ScreenUiUtils.isLargeSmallestWidth(this) ? NETWORK_ERROR_PIC_LARGE_HEIGHT : NETWORK_ERROR_PIC_HEIGHT;
        int resId = R.dimen.hwappbarpattern_height;
        int offsetHeight = ScreenUiUtils.getOffsetYWithRealScreenSize(getApplicationContext(),
                getResources().getDimensionPixelSize(resId), pictureHeight);
        ActivityHelper.setPicLayoutOffset(this, mNetErrorPicLayout, offsetHeight);
        // 网络异常页面的描述需要单独处理：用户选择超大字体
        mNetErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, NET_ERROR_DESC_TEXT_SIZE_SP);

        // The cap applies only to a landscape cell phone that is not Tahiti-expanded, with super
        // large font on.
        if (!Utils.isPortrait(this) && DeviceManagerUtils.isCellPhone() && !DeviceManagerUtils.isTahitiExpand() && Utils
                .isSuperLargeFont(this)) {
            LogUtil.i(TAG, "isSuperLargeFont");
            mNetErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NET_ERROR_DESC_TEXT_MAX_SIZE_DP);
        }
    }

    private void setThemeColorForComponent() {
        // The instanceof test also rules out null, and only an HwButton gets the activated primary
        // text color.
        if (mSetNetButton != null && mSetNetButton instanceof HwButton) {
            ((HwButton) mSetNetButton).setTextColor(ResourcesUtils.getColorByTextColorPrimaryActivated(this));
        }
    }

    public void imageClick() {
        // Injects script that gives every img a click handler clearing any text selection; the
        // handler is stored on the element and reused, so repeated calls add the same listener,
        // which addEventListener ignores as a duplicate.
        mWebview.loadUrl("javascript: (function() {var images = document.getElementsByTagName(\"img\");for (var i = 0; i < images.length; i++){if (!images[i].hiBoardNewsDetailClickHandler) {images[i].hiBoardNewsDetailClickHandler = () => {window.getSelection ? window.getSelection().removeAllRanges() : document.selection.empty();}}images[i].addEventListener(\"click\", images[i].hiBoardNewsDetailClickHandler)}})()",
                WebViewUtil.getExtraHeaders());
    }

    /**
     * 设置全屏的过程页面
     *
     * @param view     -webView全屏的过程view
     * @param callback -callback
     */
    public void showVideoCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        LogUtil.i(TAG, "showVideoCustomView");
        // Only one custom view at a time: a second request is refused by telling its callback at
        // once that the view is hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Fullscreen is entered before the container is built, so the padding below is computed
        // for the fullscreen window.
        setFullScreen(true);

        mCustomViewContainer = new FullscreenHolder(this);
        mCustomViewContainer.setLayoutParams(VIDEO_SCREEN_PARAMS);
        setCustomViewContainerPadding();
        mCustomViewContainer.addView(view, VIDEO_SCREEN_PARAMS);

        // The container is attached only when the decor view is a FrameLayout; the view and
        // callback are stored either way.
        if ((getWindow().getDecorView() instanceof FrameLayout)) {
            ((FrameLayout) getWindow().getDecorView()).addView(mCustomViewContainer, VIDEO_SCREEN_PARAMS);
        }

        mCustomView = view;

        // Kept so hideVideoCustomView can tell the WebChromeClient that the video has closed.
        mCustomViewCallback = callback;
    }

    public void hideVideoCustomView() {
        LogUtil.i(TAG, "hideVideoCustomView");

        // No-op when no video is showing, so extra calls are harmless.
        if (mCustomView == null) {
            return;
        }

        // Fullscreen is left before the container is removed, the reverse of the order used in
        // showVideoCustomView.
        setFullScreen(false);

        if ((getWindow().getDecorView() instanceof FrameLayout)) {
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();

            decor.removeView(mCustomViewContainer);
        }

        mCustomViewContainer = null;
        mCustomView = null;

        if (mCustomViewCallback != null) {
            // Tells the WebChromeClient the custom view is gone so the page can resume its inline
            // player.
            mCustomViewCallback.onCustomViewHidden();
        }

        if (mWebview != null) {
            // Makes the WebView visible again after the video layer is removed.
            mWebview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    public abstract int getContentLayoutId();

    public void progressChanged(int newProgress) {
        // At 100 the bar is hidden and the divider restored; any lower value only moves the bar.
        if (newProgress == 100) { // 100%时进度条隐藏
            if (mLoadProgressBar != null) {
                mLoadProgressBar.setVisibility(View.GONE);
                setActionBarDivideBackground(getResources().getDrawable(R.drawable.actionbar_divider_bg));
            }
        } else {
            if (mLoadProgressBar != null) {
                // Progress is applied only while the bar is visible, so a bar hidden by
                // showNetErrorView or an earlier finish stays hidden.
                if (mLoadProgressBar.getVisibility() == View.VISIBLE) {
                    // 设置新闻详情的进度条
                    mLoadProgressBar.setProgress(newProgress);
                }
            }
        }
    }

    public void setActionBarDivideBackground(Drawable drawable) {
        ActionBar actionBar = getActionBar();
        // Skipped when the theme provides no action bar or the drawable fails to load.
        if (actionBar != null && drawable != null) {
            actionBar.setBackgroundDrawable(drawable);
        }
    }

    private void refreshRotateStatus() {
        LogUtil.i(TAG, LogMessageBuilder.create("refreshRotateStatus isRotationStatus ")
                .append(ScreenUiUtils.canRotate()).toString());
        // 开启旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    private void registerOrientationListener() {
        // The Handler is created on the calling thread, the UI thread in onCreate, which is where
        // onChange is delivered.
        mRotationObserver = new RotationObserver(new Handler());
        mRotationObserver.register();
        // The listener is only created here; onResume enables it and onPause disables it.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                updateMargin(); // 更新边距
                // When rotation is not allowed, the margins are still updated but the bucket and
                // mLastOrientation stay as they are.
                if (!ScreenUiUtils.canRotate()) {
                    return;
                }
                // Readings are grouped into buckets: 30 to 134 gives 90, 135 to 224 gives 180, 225
                // to 329 gives 270, and everything else gives 0, including 330 to 29 and the
                // unknown value -1.
                if (orientation >= ROTATE_ANGLE_30 && orientation < ROTATE_ANGLE_135) {
                    mCurOrientation = ROTATE_ANGLE_90;
                    if (mLastOrientation != mCurOrientation) {
                        LogUtil.i(TAG, LogMessageBuilder.create("onOrientationChanged mLastOrientation=")
                                .append(mLastOrientation).append("; mCurOrientation=")
                                .append(mCurOrientation).toString());
                        // Example: a reading of 100 when the last bucket was 0 gives 90, which
                        // differs, so SCREEN_ORIENTATION_SENSOR is requested once; later readings
                        // in the same bucket request nothing.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                } else if (orientation >= ROTATE_ANGLE_135 && orientation < ROTATE_ANGLE_225) {
                    mCurOrientation = ROTATE_ANGLE_180;
                    if (mLastOrientation != mCurOrientation) {
                        LogUtil.i(TAG, LogMessageBuilder.create("onOrientationChanged mLastOrientation=")
                                .append(mLastOrientation).append("; mCurOrientation=")
                                .append(mCurOrientation).toString());
                        // Only this bucket catches an IllegalStateException from
                        // setRequestedOrientation; it is logged and the bucket is still recorded
                        // below.
                        try {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        } catch (IllegalStateException e) {
                            LogUtil.e(TAG, LogMessageBuilder.create("onOrientationChanged IllegalStateException ")
                                    .append(e.getMessage()).toString());
                        }
                    }
                } else if (orientation >= ROTATE_ANGLE_225 && orientation < ROTATE_ANGLE_330) {
                    mCurOrientation = ROTATE_ANGLE_270;
                    if (mLastOrientation != mCurOrientation) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        LogUtil.i(TAG, new StringBuilder().append("onOrientationChanged mLastOrientation=")
                                .append(mLastOrientation).append("; mCurOrientation=")
                                .append(mCurOrientation).toString());
                    }
                } else {
                    mCurOrientation = 0;
                    if (mLastOrientation != mCurOrientation) {
                        LogUtil.i(TAG, LogMessageBuilder.create("onOrientationChanged mLastOrientation=")
                                .append(mLastOrientation).append("; mCurOrientation=")
                                .append(mCurOrientation).toString());
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
                // Recorded for every reading that passes the canRotate check, so the next request
                // happens only when the bucket changes.
                mLastOrientation = mCurOrientation;
            }
        };
    }

    private void setOnApplyWindowInsetsListener() {
        getWindow().getDecorView().setOnApplyWindowInsetsListener(
                (v, insets) -> {
                    try {
                        // Safe insets come from a reflection helper; a null result passes the
                        // insets on unchanged and leaves the spacers as they were.
                        Rect rect = WindowManagerExReflectUtil.getSafeInsets(insets);
                        if (rect == null) {
                            LogUtil.i(TAG, "onApplyWindowInsets sideRegion is null", true);
                            return insets;
                        }
                        LogUtil.i(TAG, String.format(Locale.ENGLISH,
                                "onApplyWindowInsets L %d R %d T %d B %d", rect.left, rect.right, rect.top, rect.bottom));

                        int leftWidth = 0;
                        int rightWidth = 0;
                        // The two spacer views found in initBaseView absorb the insets on each
                        // side.
                        ViewGroup.LayoutParams paramsLeft = mLeftMargin.getLayoutParams();
                        ViewGroup.LayoutParams paramsRight = mRightMargin.getLayoutParams();
                        // 只在竖屏时设置左右边距
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            leftWidth = rect.left;
                            rightWidth = rect.right;
                            int defaultLeft = -1;
                            // The left inset is saved only while the stored value is still the -1
                            // default, so the first portrait inset seen is kept and later ones are
                            // not saved.
                            if (SharedPrefsUtils.getIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(),
                                    HiBoardConstants.HIBOARD_PAKAGENAME, "safe_insets_left", defaultLeft) == defaultLeft) {
                                SharedPrefsUtils.setIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(),
                                        HiBoardConstants.HIBOARD_PAKAGENAME, "safe_insets_left", rect.left);
                            }
                        }
                        paramsLeft.width = leftWidth;
                        paramsRight.width = rightWidth;
                        mLeftMargin.setLayoutParams(paramsLeft);
                        mRightMargin.setLayoutParams(paramsRight);
                    } catch (NoSuchMethodError noSuchMethodError) {
                        LogUtil.e(TAG, "onApplyWindowInsets NoSuchMethodError getDisplaySideRegion");
                    }
                    // The insets are always returned unconsumed, so child views still receive
                    // them.
                    return insets;
                });
    }

    @Override
    public void initOnApplyWindowInsets() {
    }

    private void setCustomViewContainerPadding() {
        if (mCustomViewContainer == null) {
            return;
        }
        // In portrait the padding is cleared, which removes any notch padding left from an earlier
        // landscape layout.
        if (!ScreenUiUtils.isLandScape()) {
            // 竖屏
            mCustomViewContainer.setPadding(0, 0, 0, 0);
            return;
        }
        // 挖孔屏
        int[] notchSize = ScreenUiUtils.getNotchSize();
        if (notchSize != null && notchSize.length == NOTCH_SIZE_ARRAY_LENGTH) {
            // The element at index 1 pads both left and right so the video stays centered; for
            // example {100, 80} gives 80 px on each side.
            mCustomViewContainer.setPadding(notchSize[1], 0, notchSize[1], 0);
        }
    }

    private void loadUserId() {
        // The account lookup and report run on a pool thread so onCreate does not wait for them.
        ThreadPoolManager.getInstance().submitRunnable(WebViewBaseActivity::reportUserId);
    }
}
