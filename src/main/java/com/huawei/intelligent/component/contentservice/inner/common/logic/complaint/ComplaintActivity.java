/*
 * Shows a full-screen overlay holding a complaint/disinterest panel tied to a view on another
 * screen, with a small triangle pointing at that view. openComplaintActivity reads the anchor's
 * window location and measured size. It stores the request in ComplaintCallbackRegistry under a
 * new key, watches the anchor for movement and starts this activity with those values as extras.
 * onCreate checks the extras, collects screen, notch and navigation-bar facts, then runs init
 * either at once or from the first window-insets dispatch (notched screen in landscape). init
 * settles side padding, possibly asynchronously, and only then sizes the local anchor view, picks
 * the panel above or below it, places the triangle and reveals the root view. A panel choice is
 * reported by broadcast carrying the callback key; that choice, a tap outside, a configuration
 * change or a watched broadcast all end the activity.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.complaint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.logic.more.flowview.FlowLayoutView;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ColumnCompatInstance;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.TaskCallback;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.ComplaintRequest;
import com.huawei.intelligent.component.contentservice.ScreenPaddingUtils;
import com.huawei.intelligent.component.contentservice.ComplaintCallbackRegistry;
import com.huawei.intelligent.component.contentservice.ComplaintActivityRegistry;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.intelligent.component.library.platform.utils.WindowManagerExReflectUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;
import java.util.UUID;

import unnamed.LogMessageBuilder;
import unnamed.DebugLogger;
import unnamed.MessageFormatter;

/**
 * Marked for tracing instrumentation; the lifecycle overrides below open and close trace sections
 * through the same engine.
 */
@NBSInstrumented
public class ComplaintActivity extends Activity {
    public static final String TAG = "ComplaintActivity";
    /**
     * Extra holding the anchor's [x, y] in window coordinates; getIntentExtra finishes the
     * activity unless it has exactly two entries.
     */
    public static final String ANCHOR_LOCATION = "ANCHOR_LOCATION";
    /**
     * Extra holding the anchor's measured [width, height]; the same two-entry rule applies.
     */
    public static final String ANCHOR_SIZE = "ANCHOR_SIZE";
    /**
     * Extra carrying the registry key for the request; a missing value makes the activity finish
     * during onCreate.
     */
    public static final String CALLBACK_KET = "CALLBACK_KET";
    /**
     * Disinterest reason string handed to the panel; openComplaintActivity substitutes an empty
     * string when the model has none.
     */
    public static final String DISINTEREST = "DISINTEREST";
    public static final String COMPLAINTS = "COMPLAINTS";
    /**
     * 0 makes status-bar icons follow the theme, 1 forces light icons; any other value leaves the
     * icons as they are. Read with default 0.
     */
    public static final String STATUS_BAR_MODE = "STATUS_BAR_MODE";
    /**
     * Sent by the anchor's layout watcher when the anchor moves on screen; ComplaintEventReceiver
     * finishes the activity on it.
     */
    public static final String ANCHOR_LOCATION_CHANGE_ACTION = "ANCHOR_LOCATION_CHANGE_ACTION";
    public static final int ANCHOR_LOCATION_SIZE_LENGTH = 2;
    /**
     * Triangle size in dp; converted with dp2px before use in initTriangular and
     * setComplaintViewMaxHeight.
     */
    public static final int TRIANGULAR_WIDTH = 29;
    public static final int TRIANGULAR_HEIGHT = 7;
    /**
     * dp gap kept between the triangle and the screen edges; also subtracted from the scaled text
     * size when trimming the panel height.
     */
    public static final int SAFE_PADDING = 16;
    public static final int COMPLAINT_TEXT_SIZE = 16;
    /**
     * Used only to separate coordinates in log messages.
     */
    public static final String SEGREGATION = ",";
    /**
     * dp always reserved between the panel and the screen edge it grows toward.
     */
    public static final int DEFAULT_PADDING_TOP = 24;

    /**
     * True while any instance is registered. onCreate adds each instance before validating extras
     * and onDestroy removes it, so even a rejected launch counts until it is destroyed.
     */
    public static boolean isOpenComplaintActivity() {
        int size = ComplaintActivityRegistry.getInstance().getActivities().size();
        return size > 0;
    }

    public NBSTraceUnit _nbs_trace;

    public boolean mIsNavigationBarShow;

    /**
     * Makes init run once, since the insets listener that calls it can fire repeatedly.
     */
    public boolean mIsInit;

    public boolean hasNotchInScreen;

    /**
     * Portrait status-bar height; in landscape it is added to the padding on the notch side.
     */
    public int mStatusBarHeight;

    /**
     * Copied from STATUS_BAR_MODE; see setStatusBarIconColor for how each value is handled.
     */
    public int mStatusBarDisMode;

    /**
     * Side paddings in px for the panel and triangle clamping; final only when the padding
     * callback runs.
     */
    public int mComplaintViewPaddingLeft;

    public int mComplaintViewPaddingRight;

    /**
     * Real screen size in px, read once in initDevicesInfo and not updated, which is one reason
     * configuration changes end the activity.
     */
    public int screenWidth;

    public int screenHeight;

    /**
     * Derived from width versus height rather than the current Configuration; a square screen
     * counts as landscape.
     */
    public int orientation;

    public ConstraintLayout mRootView;

    /**
     * Local view that initAnchorView gives the original anchor's size and position, so the panel
     * can be laid out relative to it.
     */
    public View mAnchorView;

    public int[] mAnchorViewLoc;

    public int[] mAnchorViewSize;

    public String mCallBackKey;

    public String mDisInterestReasons;

    public String mComplaintReasons;

    public boolean mIsDarkMode;

    public int mNavigationBarHeight;

    // 标识三角形是否显示在上面
    public boolean mIsDisplayUpTriangular;

    public boolean isRtl;

    public ComplaintView mTopComplaintView;

    public ComplaintView mBottomComplaintView;

    /**
     * Whichever of the top and bottom panels initComplaintTriangularView chose; the other one is
     * set to gone.
     */
    public ComplaintView mCurrentDisplayComplaintView;

    public ImageView mUpTriangularImageView;

    public ImageView mDownTriangularImageView;

    /**
     * Null when onCreate returned early, which unRegisterReceiver checks for.
     */
    public ComplaintEventReceiver mReceiver;

    // 屏幕下方是否显示了虚拟导航
    public boolean isNavBottom;

    // 虚拟导航是否在右边
    public boolean mNavigationBarShowRight;

    /**
     * Set only by handleWindowInsets, so both stay false unless the notched-landscape path was
     * taken.
     */
    public boolean mIsLeftNotchScreen = false;

    public boolean mIsRightNotchScreen = false;

    public LinearLayout mPuppetLinearLayout;

    public FlowLayoutView mPuppetFlowlayoutView;

    @Override
    public void attachBaseContext(Context newBase) {
        // Done in attachBaseContext so the adapted context is in place before any resources or
        // views are created.
        Context contextAdapter = ActivityUtils.adapterForceDarkMode(newBase);
        super.attachBaseContext(contextAdapter);
    }

    /**
     * Runs once the side paddings are final. The anchor sizing, panel choice and triangle clamp
     * all read mComplaintViewPaddingLeft/Right, so they must not run earlier.
     */
    private void onPaddingCallback(int rootCommonPadding, Boolean res) {
        LogUtil.i(TAG, LogMessageBuilder.newBuilder("initLeftRightPadding callback mComplaintViewPaddingLeft = ")
            .append(mComplaintViewPaddingLeft).append(" mComplaintViewPaddingRight=")
            .append(mComplaintViewPaddingRight).append(" rootCommonPadding = ").append(rootCommonPadding).toString());
        initAnchorView();
        initComplaintTriangularView();
        initTriangular();
        // The reveal is posted as a later main-thread message, so it comes after the layout
        // changes made just above.
        Handler handler = new Handler(this.getMainLooper());
        handler.post(this::showRootView);
    }

    /**
     * Notch side is only known from the DisplayCutout in window insets, so init is deferred to the
     * listener instead of being called directly.
     */
    private void adapterNotchInScreen() {
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> {
            return this.handleWindowInsets(view, windowInsets);
        });
    }

    /**
     * Anchor arrays must hold exactly two ints; null or any other length is rejected.
     */
    private boolean isUnavailableArray(int[] array) {
        return array == null || array.length != 2;
    }

    /**
     * Called before super.onCreate so the window may draw into the short-edge cutout and side
     * display area. If the field or the reflected method is missing, the error is logged and the
     * attributes are still applied.
     */
    private void fitCurvedScreen() {
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        try {
            windowLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            WindowManagerExReflectUtil.setDisplaySideMode(windowLayoutParams);
        } catch (NoSuchMethodError | NoSuchFieldError e) {
            LogUtil.e(TAG, "NoSuchMethodError or NoSuchFieldError setDisplaySideMode");
        }
        getWindow().setAttributes(windowLayoutParams);
    }

    // 获取启动时传入的参数
    private boolean getIntentExtra() {
        mAnchorViewLoc = IntentUtils.safeGetIntArrayExtra(getIntent(), ANCHOR_LOCATION);
        mAnchorViewSize = IntentUtils.safeGetIntArrayExtra(getIntent(), ANCHOR_SIZE);
        mCallBackKey = IntentUtils.safeGetStringExtra(getIntent(), CALLBACK_KET);
        mDisInterestReasons = IntentUtils.safeGetStringExtra(getIntent(), DISINTEREST);
        mComplaintReasons = IntentUtils.safeGetStringExtra(getIntent(), COMPLAINTS);
        mStatusBarDisMode = IntentUtils.safeGetIntExtra(getIntent(), STATUS_BAR_MODE, 0);
        // Null reason strings are accepted; only bad anchor arrays or a missing key stop the
        // launch, and the false result makes onCreate return before looking up any view.
        if (isUnavailableArray(mAnchorViewLoc) || isUnavailableArray(mAnchorViewSize) || mCallBackKey == null) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Tablets and the expanded device class use the column grid margin, read inside a post on
     * mRootView; other devices use the panel's fixed start/end padding right away. Either way the
     * rest of setup continues from onPaddingCallback.
     */
    private void init() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        initBackgroundColor();
        if (DeviceManagerUtils.isTablet() || DeviceManagerUtils.isTahitiExpand()) {
            ColumnCompatInstance.getInstance().updateCardGridMargin();
            mRootView.post(() -> initLeftRightPadding(ColumnCompatInstance.getInstance().getCardGridMargin(false)));
        } else {
            initLeftRightPadding(ComplaintView.getRootViewStartEndPadding());// 布局左右边距
        }
    }

    // 根据刘海位置判断刘海在左侧还是右侧
    private WindowInsets handleWindowInsets(View v, WindowInsets insets) {
        try {
            DisplayCutout displayCutout = insets.getDisplayCutout();
            if (displayCutout != null && ActivityUtil.getDisplayNotchStatus() == 0) {
                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects.size() != 0) {
                    Rect rect = rects.get(0);
                    mIsLeftNotchScreen = ScreenUiUtils.isLeftNotchScreen(rect);
                    mIsRightNotchScreen = ScreenUiUtils.isRightNotchScreen(rect);
                    LogUtil.i(TAG, "onApplyWindowInsets mIsLeftNotchScreen = " + mIsLeftNotchScreen +
                        "-mIsRightNotchScreen=" + mIsRightNotchScreen);
                }
            }
        } catch (NoSuchMethodError error) {
            LogUtil.e(TAG, "NoSuchMethodError onApplyWindowInsets");
        }
        init();
        // Hands the insets back to the view's default handling so normal inset processing still
        // happens.
        return v.onApplyWindowInsets(insets);
    }

    /**
     * Depends on mIsDarkMode, so initDevicesInfo must have run first.
     */
    private void initBackgroundColor() {
        int resourceId = R.color.complaint_activity_bg_light;
        if (mIsDarkMode) {
            resourceId = R.color.complaint_activity_bg_dark;
        }
        mRootView.setBackgroundColor(this.getColor(resourceId));
    }

    private void setListener() {
        mRootView.setOnClickListener(this::onRootViewClick);
    }

    /**
     * Copies the anchor's size into width/height and its window position into top/left margins.
     * Example: loc [40, 900] and size [200, 60] give a 200x60 view with margins 40 and 900. A
     * parent other than ConstraintLayout leaves the view untouched.
     */
    private void initAnchorView() {
        ViewGroup.LayoutParams anchorLayoutParams = mAnchorView.getLayoutParams();
        if (anchorLayoutParams instanceof ConstraintLayout.LayoutParams) {
            // 设置anchorView大小
            ConstraintLayout.LayoutParams clAnchorLayoutParams = (ConstraintLayout.LayoutParams) anchorLayoutParams;
            clAnchorLayoutParams.width = mAnchorViewSize[0];
            clAnchorLayoutParams.height = mAnchorViewSize[1];
            // 设置anchorView的位置
            clAnchorLayoutParams.setMargins(mAnchorViewLoc[0], mAnchorViewLoc[1], 0, 0);
            mAnchorView.setLayoutParams(clAnchorLayoutParams);
        }
    }

    /*
     * 根据anchorView的位置选择投诉框显示在其上方或下方
     */
    private void initComplaintTriangularView() {
        // Compares the anchor's vertical center with half the screen height. Example: screenHeight
        // 2400, y 900, height 60 give center 930, which is at most 1200, so the bottom panel is
        // used with the triangle pointing up.
        int anchorViewCenterY = mAnchorViewLoc[1] + (mAnchorViewSize[1] >> 1);
        // 出现在屏幕上部
        if (anchorViewCenterY <= (screenHeight >> 1)) {
            ViewUtils.setGone(mTopComplaintView);
            mCurrentDisplayComplaintView = mBottomComplaintView;
            mIsDisplayUpTriangular = true;
        } else {
            // 出现在屏幕下
            ViewUtils.setGone(mBottomComplaintView);
            mCurrentDisplayComplaintView = mTopComplaintView;
            mIsDisplayUpTriangular = false;
        }
        mCurrentDisplayComplaintView.setAdapterBounds(mAnchorViewLoc, mAnchorViewSize);
        mCurrentDisplayComplaintView.setHorizontalPadding(mComplaintViewPaddingLeft, mComplaintViewPaddingRight);
        mCurrentDisplayComplaintView.setReasons(mDisInterestReasons, mComplaintReasons);
        ComplaintView.ComplaintActionCallback callback = this::onComplaintAction;
        mCurrentDisplayComplaintView.setComplaintActionCallBack(callback);
        // The height limit depends on which panel was chosen, so it must follow the choice above.
        setComplaintViewMaxHeight();
    }

    /**
     * Any action type other than the two handled sends no broadcast but still closes the activity.
     */
    private void onComplaintAction(ComplaintView.ActionType actionType, String additionInfo) {
        if (ComplaintView.ActionType.DISINTERESTED == actionType) {
            sendComplaintEventBroadcast("EVENT_DISINTEREST", additionInfo); // 告知取消卡片
        } else if (ComplaintView.ActionType.COMPLAINTS == actionType) {
            sendComplaintEventBroadcast("EVENT_COMPLAINT", additionInfo);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mode 0 gives dark icons on the light theme and light icons in dark mode; mode 1 always gives
     * light icons. On the expanded device in landscape, the fullscreen flag set in onCreate is
     * cleared again so the status bar shows.
     */
    private void setStatusBarIconColor() {
        if (mStatusBarDisMode == 0) {
            setDarkStatusIcon(!mIsDarkMode);
        }
        if (mStatusBarDisMode == 1) {
            setDarkStatusIcon(false);
        }
        if (DeviceManagerUtils.isTahitiExpand()) {
            int orientation = ScreenUiUtils.getScreenOrientation();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * 设置状态栏字体颜色 isDark:ture 黑色, false 白色
     *
     * @param isDark boolean
     */
    private void setDarkStatusIcon(boolean isDark) {
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        // Only the light-status-bar bit is toggled; all other system UI flags are kept.
        int vis = decorView.getSystemUiVisibility();
        if (isDark) {
            // 修改为深色，支持API23的状态栏颜色修改
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // 清除黑色字体
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }

    /**
     * 将虚拟导航设置为透明
     */
    private void setNavigationBarTranslucent() {
        // From API 30 the navigation bar is made transparent through flags and a clear color, with
        // fullscreen and light-navigation-bar bits cleared. Older levels only get the
        // translucent-navigation window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int visibility = getWindow().getDecorView().getSystemUiVisibility();
            visibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            visibility |=
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarContrastEnforced(false);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 让rootView完全显示，不再进行预留，这种方式可以使背景填充满虚拟导航栏，强制全屏的状态
     */
    private void setRootViewFitsSystemWindows() {
        // The first child of the content frame is the inflated layout. Turning off
        // fitsSystemWindows lets it extend under the system bars so the background fills the whole
        // screen.
        ViewGroup rootView = Utils.uncheckedCast(findViewById(android.R.id.content));
        if (rootView == null || rootView.getChildCount() <= 0) {
            return;
        }
        ViewGroup firstView = Utils.uncheckedCast(rootView.getChildAt(0));
        if (firstView != null) {
            firstView.setFitsSystemWindows(false);
        }
    }

    /**
     * Landscape only; on the expanded device setStatusBarIconColor later clears this flag again.
     */
    private void setStatusBarDisappear() {
        if (ScreenUiUtils.isLandScape()) {
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: fitCurvedScreen must precede super.onCreate, and
        // requestWindowFeature must come before setContentView, which the platform enforces by
        // throwing.
        NBSTraceEngine.startTracing(getClass().getName());
        overridePendingTransition(R.anim.complaint_activity_enter, 0);
        fitCurvedScreen();
        super.onCreate(savedInstanceState);
        // Registered before the extras are checked, so isOpenComplaintActivity reports true even
        // for a launch that is about to finish.
        ComplaintActivityRegistry.getInstance().getActivities().add(this);
        setStatusBarDisappear();// 设置状态栏隐藏（onCreate阶段）
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_complaint);
        // 获取启动时传入的参数
        if (!getIntentExtra()) {
            // Closes the trace section on the early-return path too.
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        initDevicesInfo();
        setRootViewFitsSystemWindows();
        // setTranslucentStatus replaces all system UI flags, so it must run before the two calls
        // below, which add to the current value.
        setTranslucentStatus();
        setStatusBarIconColor();
        setNavigationBarTranslucent();

        mRootView = findViewById(R.id.complaint_root);
        mAnchorView = findViewById(R.id.complaint_anchor_view);
        mTopComplaintView = findViewById(R.id.top_complain_view);
        mBottomComplaintView = findViewById(R.id.bottom_complain_view);
        mUpTriangularImageView = findViewById(R.id.c_xsj_up_iv);
        mDownTriangularImageView = findViewById(R.id.c_xsj_down_iv);
        mPuppetLinearLayout = findViewById(R.id.puppet_linearlayout);
        mPuppetFlowlayoutView = findViewById(R.id.puppet_flowlayout_view);
        // Kept invisible until onPaddingCallback posts showRootView, so no frame shows the panel
        // before it is positioned.
        ViewUtils.setInvisible(mRootView);
        registerReceiver();
        setListener(); // 设置监听器，比如布局点击监听

        // Notched screens in landscape wait for insets to learn the notch side; every other case
        // initializes immediately.
        if (hasNotchInScreen && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.i(TAG, "NotchInScreen and LandScape adapterNotchInScreen");
            adapterNotchInScreen();
        } else {
            init();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Each lifecycle step is forwarded to the tab view under a "detail_activity_*" event name.
        ActivityUtil.sendLifeEventToTabView("detail_activity_start");
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        ActivityUtil.sendLifeEventToTabView("detail_activity_resume");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityUtil.sendLifeEventToTabView("detail_activity_pause");
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        ActivityUtil.sendLifeEventToTabView("detail_activity_stop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing from the registry here ends the true result of isOpenComplaintActivity.
        ComplaintActivityRegistry.getInstance().getActivities().remove(this);
        // A close broadcast is sent here as well as in finish, so a finished activity sends it at
        // least twice.
        sendComplaintCloseEvent();
        unRegisterReceiver();
        ActivityUtil.sendLifeEventToTabView("detail_activity_destroy");
    }

    private void unRegisterReceiver() {
        // unregisterReceiver drops both filters registered for this receiver in one call.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Limited to one package and the inner broadcast permission.
     */
    private void sendComplaintCloseEvent() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setPackage(HiBoardConstants.HIBOARD_PAKAGENAME);
        intent.setAction("COMPLAINT_ACTIVITY_FINISH_ACTION");
        HiBoardAppUtils.getInstance()
            .getAppContext()
            .sendBroadcast(intent, PlatformPermissionUtil.getInnerBroadcastPermission());
    }

    /**
     * Sets values read by every later layout step, so it must run before any of them. Example:
     * 1080x2400 gives portrait; the navigation-bar height is looked up for the derived
     * orientation.
     */
    private void initDevicesInfo() {
        mIsDarkMode = Utils.isDarkMode(this);// 是否是暗黑模式
        mStatusBarHeight = ResourceUtil.getStatusBarHeightPortrait(this);
        screenWidth = ScreenUiUtils.getRealScreenWidth();
        screenHeight = ScreenUiUtils.getRealScreenHeight();
        orientation =  screenHeight > screenWidth ? Configuration.ORIENTATION_PORTRAIT
            : Configuration.ORIENTATION_LANDSCAPE;
        mIsNavigationBarShow = ScreenUiUtils.isNavigationBarShown();
        hasNotchInScreen = ScreenUiUtils.hasNotchInScreen();
        mNavigationBarHeight = ResourceUtil.getNavigationBarHeight(this, orientation);
        isRtl = LanguageUtil.isRtl();

        DebugLogger.appendAndLog(LogMessageBuilder.newBuilder("screenWidth = ").append(screenWidth)
            .append(" screenHeight = ").append(screenHeight).append(" orientation = ").append(orientation)
            .append("-mStatusBarHeight = ").append(mStatusBarHeight)
            .append("-mIsNavigationBarShow=").append(mIsNavigationBarShow).append("-hasNotchInScreen="),
            hasNotchInScreen, TAG);
    }

    private void showRootView() {
        ViewUtils.setVisibility(mRootView);
    }

    /**
     * Centers the triangle under the anchor, then clamps it between the paddings. Example at
     * density 3 with padding 48 px: width 87, safe 48, left bound 96, right bound 1080-48-87-48 =
     * 897. An anchor at x 0 with width 100 gives 0+50-43 = 7, clamped to 96. If the bounds cross,
     * the right one wins because it is applied last.
     */
    private void initTriangular() {
        ImageView displayImageView;
        if (mIsDisplayUpTriangular) {
            ViewUtils.setGone(mDownTriangularImageView);
            ViewUtils.setVisibility(mUpTriangularImageView);
            displayImageView = mUpTriangularImageView;
        } else {
            ViewUtils.setGone(mUpTriangularImageView);
            ViewUtils.setVisibility(mDownTriangularImageView);
            displayImageView = mDownTriangularImageView;
        }
        int displayImageWidth = ScreenUiUtils.dp2px(this, TRIANGULAR_WIDTH);
        int safePadding = ScreenUiUtils.dp2px(this, SAFE_PADDING);
        int leftMargin = safePadding + mComplaintViewPaddingLeft;
        int rightMargin = screenWidth - safePadding - displayImageWidth - mComplaintViewPaddingRight;
        LogUtil.i(TAG, LogMessageBuilder.newBuilder("mAnchorViewLoc[0]=").append(mAnchorViewLoc[0])
            .append("-mAnchorViewLoc[1]=").append(mAnchorViewLoc[1])
            .append("-mAnchorViewSize[0]=").append(mAnchorViewSize[0])
            .append("-displayImageWidth=").append(displayImageWidth).toString());
        // 计算三角形的X轴
        int xPos = mAnchorViewLoc[0] + (mAnchorViewSize[0] >> 1) - (displayImageWidth >> 1);
        xPos = xPos < leftMargin ? leftMargin : xPos;
        xPos = xPos > rightMargin ? rightMargin : xPos;
        displayImageView.setX(xPos);
    }

    private void setComplaintViewMaxHeight() {
        // 屏幕可显示区域--rootView区域
        int rootViewHeightRemain = ScreenUiUtils.dp2px(this, DEFAULT_PADDING_TOP);
        ConstraintSet cs = new ConstraintSet();
        cs.clone(mRootView);
        // 投诉框显示在下方且虚拟导航显示在底部时，预留区域要再加上虚拟导航的高度
        if (mIsDisplayUpTriangular && mIsNavigationBarShow && !mNavigationBarShowRight) {
            rootViewHeightRemain += mNavigationBarHeight;
        }
        int mComplaintViewMaxHeight = 0;
        if (mIsDisplayUpTriangular) {
            // Example at density 3: reserve 72 plus bar 126 gives 198. With screen 2400, y 900 and
            // height 60, the limit is 2400-(198+960) = 1242, then 1221 after the 21 px triangle.
            mComplaintViewMaxHeight =
                screenHeight - (rootViewHeightRemain + mAnchorViewLoc[1] + mAnchorViewSize[1]);
        } else {
            mComplaintViewMaxHeight = mAnchorViewLoc[1] - rootViewHeightRemain;
        }
        // 减去三角形的高度
        mComplaintViewMaxHeight -= ScreenUiUtils.dp2px(this, TRIANGULAR_HEIGHT);

        // 字体放大后文本多出的高度
        int mComplaintTestHeight =
            ScreenUiUtils.sp2px(this, COMPLAINT_TEXT_SIZE)
                - ScreenUiUtils.dp2px(this, SAFE_PADDING);
        if (mComplaintTestHeight > 0) {
            mComplaintViewMaxHeight -= mComplaintTestHeight;
        }
        cs.constrainMaxHeight(mCurrentDisplayComplaintView.getId(), mComplaintViewMaxHeight);
        cs.applyTo(mRootView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        ViewUtils.setInvisible(mRootView);
        overridePendingTransition(0, R.anim.complaint_activity_exit);
        sendComplaintCloseEvent();
    }

    private void onRootViewClick(View v) {
        finish();
    }

    /**
     * onclick调用回调
     *
     * @param activity activity
     * @param v        view
     */
    public static void dispatchRootViewClick(ComplaintActivity activity, View v) {
        // Static entry points that forward to the private handlers with an explicit instance.
        activity.onRootViewClick(v);
    }

    /**
     * Forwards to the one-argument overload, so the call ends in onPaddingCallback like the normal
     * path.
     */
    public static void dispatchLeftRightPadding(ComplaintActivity activity, int margin) {
        activity.initLeftRightPadding(margin);
    }

    /**
     * 显示rootview
     *
     * @param activity activity
     */
    public static void dispatchShowRootView(ComplaintActivity activity) {
        activity.showRootView();
    }

    /**
     * complaintAction点击事件
     *
     * @param activity    activity
     * @param actionType  ActionType
     * @param additionInfo String
     */
    public static void dispatchComplaintAction(ComplaintActivity activity,
                                               ComplaintView.ActionType actionType, String additionInfo) {
        activity.onComplaintAction(actionType, additionInfo);
    }

    private void initLeftRightPadding(int rootCommonPadding) {
        // Binds the margin into the callback so onPaddingCallback can log it and continue setup.
        initLeftRightPadding(rootCommonPadding, res -> onPaddingCallback(rootCommonPadding, res));
    }

    /**
     * 左右屏处理
     *
     * @param margin int
     * @param onPaddingCallback TaskCallback
     */
    private void initLeftRightPadding(int margin, TaskCallback<Boolean> onPaddingCallback) {
        // Portrait calls back at once with equal paddings. Landscape adds the status-bar height on
        // the notch side (except on the expanded device), then waits for isNavBottom if a
        // navigation bar shows. Example: margin 48, right notch, status bar 96 gives right padding
        // 144.
        mComplaintViewPaddingLeft = margin;
        mComplaintViewPaddingRight = margin;
        // 横屏模式 增加padding兼容左右屏
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            onPaddingCallback.onCallback(Boolean.TRUE);
            return;
        }

        if (hasNotchInScreen && !DeviceManagerUtils.isTahitiExpand()) {
            LogUtil.i(TAG, "hasNotchInScreen() = true");
            if (mIsLeftNotchScreen) {
                mComplaintViewPaddingLeft += mStatusBarHeight;
            }
            if (mIsRightNotchScreen) {
                mComplaintViewPaddingRight += mStatusBarHeight;
            }
        }
        if (mIsNavigationBarShow) {
            LogUtil.i(TAG, "isNavigationBarShown() = true");
            ScreenUiUtils.isNavBottom(this,
                res -> onNavBottomResult(onPaddingCallback, res));

            return;
        }
        onPaddingCallback.onCallback(Boolean.TRUE);
    }

    private void onNavBottomResult(TaskCallback onPaddingCallback, Boolean res) {
        // A navigation bar not at the bottom is treated as on the right: its height widens the
        // right padding, and the flag stops setComplaintViewMaxHeight from reserving bottom space.
        isNavBottom = res;
        if (!isNavBottom) {
            mNavigationBarShowRight = true;
            mComplaintViewPaddingRight += mNavigationBarHeight;
        }
        onPaddingCallback.onCallback(Boolean.TRUE);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus() {
        Window window = getWindow();
        // Overwrites every system UI flag rather than adding to them.
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 注册关闭投诉页面的广播
     */
    private void registerReceiver() {
        // One receiver is registered under two filters, each guarded by its own permission.
        mReceiver = new ComplaintEventReceiver();
        // 注册广播接收。
        IntentFilter filter = new IntentFilter(ANCHOR_LOCATION_CHANGE_ACTION);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mReceiver, filter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);
        IntentFilter statusBarClickFilter = new IntentFilter(HiBoardConstants.getClickStatusBar());
        registerReceiver(mReceiver,
            statusBarClickFilter, PlatformPermissionUtil.getClickStatusBarBroadcastPermission(), null);
    }

    /**
     * Each of its three actions closes the activity: anchor moved, system dialogs closed, or
     * status bar clicked.
     */
    public class ComplaintEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i(TAG, "ComplaintEventReceiver action = " + action);
            if (ANCHOR_LOCATION_CHANGE_ACTION.equals(action) ||
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) ||
                HiBoardConstants.getClickStatusBar().equals(action)) {
                finish();
            }
        }
    }

    /**
     * Carries mCallBackKey, the key under which openComplaintActivity stored the request, plus the
     * event tag and the extra info.
     */
    private void sendComplaintEventBroadcast(String action, String additionInfo) {
        // 发送通知。
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setAction("COMPLAINT_EVENT_ACTION");
        intent.putExtra("COMPLAINT_EVENT_KEY", mCallBackKey);
        intent.putExtra("EVENT_ACTION_TAG", action);
        intent.putExtra("COMPLAINT_EVENT_ADDITIONINFO", additionInfo);
        HiBoardAppUtils.getInstance()
            .getAppContext()
            .sendBroadcast(intent, PlatformPermissionUtil.getInnerBroadcastPermission());
    }

    public static void openComplaintActivity(Context context, ComplaintRequest request) {
        // A null request, model or anchor, or a repeat within the fast-click window, returns
        // without side effects.
        if (request == null || request.getNewsModel()
            == null || request.getAnchorView() == null) {
            return;
        }
        if (Utils.isFastClick()) {
            return;
        }

        // Marked as showing before the launch, after the early returns.
        NewsFmEventPoster.setComplaintShowing(true);
        View anchorView = request.getAnchorView();
        int[] anchorViewLoc = new int[2];
        // Window coordinates go to the activity for layout; screen coordinates below are kept only
        // to detect movement.
        anchorView.getLocationInWindow(anchorViewLoc);
        MessageFormatter.appendAndLog(new StringBuilder()
            .append("openComplaintActivity anchorView.getLocationInWindow [x,y]=").append(anchorViewLoc[0])
            .append(SEGREGATION), anchorViewLoc[1], TAG);
        int[] anchorViewLocOnscreen = new int[2];
        anchorView.getLocationOnScreen(anchorViewLocOnscreen);
        int[] anchorViewSize = new int[] {
            anchorView.getMeasuredWidth(),
            anchorView.getMeasuredHeight()};
        // Removes itself on the first move or when the anchor reports 0,0 (such as when detached);
        // otherwise it stays attached through later layout passes. It is also stored on the
        // request.
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver // NOPMD
            .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] newLoc = new int[2];
                anchorView.getLocationOnScreen(newLoc);
                if (newLoc[0] == 0 && newLoc[1] == 0) {
                    LogUtil.i(TAG, "anchorView onGlobalLayout newLoc[x,y] =0,0");
                    anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                if (anchorViewLocOnscreen[0] != newLoc[0] || anchorViewLocOnscreen[1] != newLoc[1]) {
                    anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LogUtil.i(TAG, "anchorView location change newLoc[x,y] = " + newLoc[0] + SEGREGATION
                        + newLoc[1] + "-oldLoc[x,y] = " + anchorViewLocOnscreen[0] + SEGREGATION + anchorViewLocOnscreen[1]);
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    safeIntent.setPackage(HiBoardConstants.HIBOARD_PAKAGENAME);
                    safeIntent.setAction(ANCHOR_LOCATION_CHANGE_ACTION);
                    HiBoardAppUtils.getInstance().getAppContext().sendBroadcast(safeIntent);
                }
            }
        };
        request.setGlobalLayoutListener(globalLayoutListener);
        // Elapsed time followed by a random UUID, so repeated launches get distinct keys in the
        // registry.
        String callBackKey =
            SystemClock.elapsedRealtime() + UUID.randomUUID().toString();
        ComplaintCallbackRegistry.getInstance().put(callBackKey, request);
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra(ANCHOR_LOCATION, anchorViewLoc);
        intent.putExtra(ANCHOR_SIZE, anchorViewSize);
        intent.putExtra(CALLBACK_KET, callBackKey);
        intent.putExtra(STATUS_BAR_MODE, request.getStatusBarMode());
        String disinterest = request.getNewsModel().getUnlikeReason();
        intent.putExtra(DISINTEREST, TextUtils.isEmpty(disinterest) ? "" : disinterest);
        String complaints = request.getNewsModel().getComplainReason();
        intent.putExtra(COMPLAINTS, TextUtils.isEmpty(complaints) ? "" : complaints);
        LogUtil.i(TAG, "openComplaintActivity , context:" + context);
        // A non-activity context needs a new task to start an activity; the task is cleared as
        // well.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        ActivityUtils.startActivity(context, intent);
    }
}
