/*
 * Base activity that, in onCreate, prepares the window for display cutouts, registers a shared
 * home-key callback, pads the decor view to the safe insets and then runs subclass hooks such as
 * initLayoutSource, isSupportPrivacyChangeDialog and isNeedModifyBgColor. A title bar comes from
 * one of two paths: initSystemActionBarPattern wraps the system ActionBar in an ActionBarUi whose
 * start and end actions call the callbacks stored by setStartIcon and setEndIcon, while
 * initAppBarPattern and initCustomActionBar hide the system bar and inflate a back icon from a
 * ViewStub. A static counter shared by all instances keeps the home-key callback alive until the
 * last instance is destroyed. onResume and onConfigurationChanged show or hide the status bar
 * according to device type and orientation, and mIsPenetrate must be set before onCreate reads it
 * to change the insets and status-bar handling.
 */
package com.huawei.intelligent.component.library.base.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActionBarUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ColumnCompatInstance;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SimplifiedModeUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.ActionBarUi;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.platform.utils.ActionBarExUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.huawei.intelligent.component.library.platform.utils.WindowManagerExReflectUtil;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Activity基本类
 */
@Keep
@NBSInstrumented
public class BaseActivity extends FragmentActivity {
    /**
     * Also serves as the key under which the home-key callback is registered and cleared.
     */
    public static final String TAG = "BaseActivity";

    /**
     * Passed to addHwFlags on the pre-Android P reflection path only.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    /**
     * Stays null until initSystemActionBarPattern runs; each setter below checks it and does
     * nothing while it is null.
     */
    public ActionBarUi mActionBarUi;

    /**
     * Read only when the action fires, so it can be set before or after the action bar is built.
     */
    public ActionBarCallback mStartActionBarListener;

    public ActionBarCallback mEndActionBarListener;

    /**
     * Set by setActionBarReturn and checked in onOptionsItemSelected to let the home item close
     * the activity.
     */
    public boolean mIsActionBarReturn;

    /**
     * Read in onCreate right after initLayoutSource, so it must be set before that point or inside
     * that hook to skip the insets listener and look up mActionBar.
     */
    public boolean mIsPenetrate = false;

    /**
     * Assigned only when mIsPenetrate is true; showStatusBar clears its padding.
     */
    public View mActionBar;

    /**
     * Static, so it counts instances across the whole process: incremented in onCreate,
     * decremented in onDestroy.
     */
    private static int sWatchCount = 0;

    @Override
    public void onCreate(Bundle bundle) {
        // Runs before super.onCreate, so the recent-apps title is applied before the framework
        // sets up the activity.
        Utils.setRecentAppTitle(this);
        super.onCreate(bundle);
        // These attributes are edited here and written back to the window at the setAttributes
        // call below.
        final WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        try {
            // Android P及以上使用系统刘海屏适配，以下版本通过华为扩展接口添加标记
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                windowLayoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // Asks the helper to extend layout into the display side regions; a missing
                // platform method or field lands in the outer catch.
                WindowManagerExReflectUtil.setDisplaySideMode(windowLayoutParams);
            } else {
                // Before Android P the flag is added through reflection; any failure is only
                // logged, and the attributes are still written back.
                try {
                    Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                    Constructor<?> con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                    Object layoutParamsExObj = con.newInstance(windowLayoutParams);
                    Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
                    method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                         | InstantiationException | InvocationTargetException e) {
                    LogUtil.e(TAG, "hw add notch screen flag api error");
                } catch (Exception e) {
                    LogUtil.e(TAG, "other Exception");
                }
            }
        } catch (NoSuchMethodError | NoSuchFieldError e) {
            LogUtil.e(TAG, "setDisplaySideMode: " + e.getMessage());
        }
        // Writes the edited attributes back so the window applies them.
        getWindow().setAttributes(windowLayoutParams);
        // Every instance registers under the same key, TAG; stopWatch in onDestroy clears that key
        // by passing null once no instance is left.
        sWatchCount++;
        startWatch();
        // Subclass hook that runs before the insets listener and the action_bar lookup, so it is
        // the last place to call setIsPenetrate with effect.
        initLayoutSource();
        // Safe-inset padding is installed only on EMUI 10.0 or later and only when content is not
        // penetrating.
        if (RomVersionUtil.isMoreThanOrEqualEMUI100() && !mIsPenetrate) {
            initOnApplyWindowInsets();
        } else {
            LogUtil.i(TAG, "EMUI less than 10.0");
        }
        if (mIsPenetrate) {
            // Looks up the framework's action_bar view by its resource name.
            mActionBar = findViewById(getResources().getIdentifier("action_bar", "id", "android"));
        }
        // The dialog hook is skipped only when HiBoard is unavailable and the device is in child
        // account mode at the same time.
        if (Utils.isHiboardAvailable() || !Utils.isChildAccountMode(this)) {
            showPrivacyChangeDialog();
        }
        // Runs last, after the layout and insets are set up; it does nothing unless
        // isNeedModifyBgColor returns true.
        modifyWindowBackground();
    }

    /**
     * Empty hook for subclasses to inflate or prepare their layout during onCreate.
     */
    public void initLayoutSource() {
    }

    /**
     * Listens on the decor view, so the padding covers the whole content area.
     */
    public void initOnApplyWindowInsets() {
        final View contentView = getWindow().getDecorView();
        contentView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                try {
                    // When the helper returns null the insets pass through unchanged and the
                    // current padding is kept.
                    Rect sideRegion = WindowManagerExReflectUtil.getSafeInsets(windowInsets);
                    if (sideRegion == null) {
                        LogUtil.i(TAG, "onApplyWindowInsets sideRegion is null");
                        return windowInsets;
                    }
                    LogUtil.i(TAG, String.format(Locale.ENGLISH, "onApplyWindowInsets L %d R %d T %d B %d",
                        sideRegion.left, sideRegion.right, sideRegion.top, sideRegion.bottom));
                    // Only the horizontal insets are applied: for insets L 80 R 0 T 100 B 0 the
                    // padding becomes left 80, right 0, top 0, bottom 0.
                    contentView.setPadding(sideRegion.left, 0, sideRegion.right, 0);
                } catch (NoSuchMethodError e) {
                    LogUtil.e(TAG, "onApplyWindowInsets NoSuchMethodError getDisplaySideRegion");
                }
                // The insets are returned unchanged, so child views still receive them.
                return windowInsets;
            }
        });
    }

    /**
     * 初始化AppBar
     *
     * @param title title
     */
    public void initAppBarPattern(String title) {
        // Hides the system ActionBar so that the app-bar layout in the content view is the only
        // title bar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Requires the content view to contain hwappbarpattern_title.
        HwTextView hwTextView = findViewById(R.id.hwappbarpattern_title);
        hwTextView.setText(title);

        // If the layout has no such stub, no back icon is added but the title is still set.
        ViewStub viewStub = findViewById(R.id.hwappbarpattern_navigation_icon_container);
        if (viewStub != null) {
            View inflatedItem = viewStub.inflate();
            HwImageView imageviewStart = inflatedItem.findViewById(R.id.hwappbarpattern_navigation_icon);
            imageviewStart.setImageResource(R.drawable.ic_news_back_light);
            imageviewStart.setVisibility(View.VISIBLE);
            imageviewStart.setOnClickListener(v -> BaseActivity.this.finish());
        }
    }

    /**
     * setActionBarReturn runs first, so the home-as-up state is set even when the method returns
     * early below.
     */
    public void initSystemActionBarPattern(String title, boolean returnable) {
        setActionBarReturn(returnable);
        mActionBarUi = new ActionBarUi(this);
        // With no system ActionBar, mActionBarUi is still assigned but gets no title, icon,
        // listener or background.
        if (mActionBarUi.getActionBar() == null) {
            return;
        }
        mActionBarUi.setStartIcon(0);
        mActionBarUi.setTitle(title);
        mActionBarUi.setBackBtnRes(R.drawable.ic_news_back_light);
        mActionBarUi.setListener(new ActionBarUi.ActionBarListener() {
            @Override
            public void onAction(ActionBarUi.Action action) {
                // Dispatches each action to whatever callback is stored at click time; a null
                // callback turns the click into a no-op.
                switch (action) {
                    case ON_END:
                        if (mEndActionBarListener != null) {
                            mEndActionBarListener.onTriggered();
                        }
                        break;
                    case ON_START:
                        if (mStartActionBarListener != null) {
                            mStartActionBarListener.onTriggered();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Below EMUI 9.0 the background goes through ActionBarUi; otherwise through the platform
        // helper, with the split bar given the same colour.
        if (RomVersionUtil.isLessThanEMUI90()) {
            mActionBarUi.setActionBarBackground(getDrawable(R.color.emui_color_subbg));
        } else {
            ActionBarExUtil.setAppbarBackground(mActionBarUi.getActionBar(), getDrawable(R.color.emui_color_subbg));
            mActionBarUi.getActionBar().setSplitBackgroundDrawable(getDrawable(R.color.emui_color_subbg));
        }
    }

    /**
     * Gives the status bar and the window background the same colour resource used for the action
     * bar.
     */
    public void initWindowStatusBar() {
        Window window = getWindow();
        if (window != null) {
            window.setStatusBarColor(getColor(R.color.emui_color_subbg));
            window.setBackgroundDrawable(getDrawable(R.color.emui_color_subbg));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void attachBaseContext(Context context) {
        // Every resource lookup of this activity goes through the context returned by
        // adapterForceDarkMode.
        super.attachBaseContext(ActivityUtils.adapterForceDarkMode(context));
    }

    /**
     * 设置是否支持隐私变更弹窗
     *
     * @return 设置是否支持隐私变更弹窗
     */
    public boolean isSupportPrivacyChangeDialog() {
        // Hook returning false by default; subclasses override it.
        return false;
    }

    /**
     * 设置是否需要修改背景色
     *
     * @return true:需要 false:不需要
     */
    public boolean isNeedModifyBgColor() {
        // Checked by modifyWindowBackground at the end of onCreate.
        return false;
    }

    /**
     * dialog的notch适配
     *
     * @param enable 是否要遮盖notch
     */
    public void setDialogAdapterNotch(boolean enable) {
    }

    /**
     * 是否满屏展示dialog
     *
     * @param enable 是否满屏展示
     */
    public void setDialogAdapFullSticky(boolean enable) {
    }

    /**
     * dialog监听导航栏适配
     */
    public void setDialogAdapterListenNav(boolean enable) {
    }

    /**
     * 展示隐私变更弹窗
     */
    public void showPrivacyChangeDialog() {
        // The hook is queried only when HiBoard is available; this base implementation shows no
        // dialog itself.
        LogUtil.i(TAG, "showPrivacyChangeDialog");
        if (Utils.isHiboardAvailable()) {
            isSupportPrivacyChangeDialog();
        }
    }

    /**
     * 监听Home键事件
     */
    public void startWatch() {

        // 按Home键时重置弹窗标记
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG, key -> {
            // Only the "homekey" reason clears the dialog flag; other system keys are ignored.
            if ("homekey".equals(key)) {
                SettingsUtil.setIsToastDialog(false);
                LogUtil.i(TAG, "startWatch setOnHomePageKeyCallBack");
            }
        });
    }

    /**
     * 取消Home键监听
     */
    public void stopWatch() {
        LogUtil.i(TAG, "stopWatch setOnHomePageKeyCallBack");
        // Passing null under the same key removes the callback set in startWatch.
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        // Resets the simplified-mode flag and drops the home-key callback registered in onCreate
        // once the last instance is destroyed.
        SimplifiedModeUtil.resetSettingModeMarkFlag();
        // With two open instances the count falls 2 to 1 on the first destroy, which keeps the
        // callback, and 1 to 0 on the second, which removes it; values below zero are clamped back
        // to 0.
        if (--sWatchCount <= 0) {
            sWatchCount = 0;
            stopWatch();
        }
    }


    public void setActionBarBackground(Drawable drawable) {
        if (mActionBarUi != null) {
            mActionBarUi.setActionBarBackground(drawable);
        }
    }

    /**
     * 将标题设置到{@link ActionBarUi}
     *
     * @param titleId the title to be set
     */
    @Override
    public void setTitle(int titleId) {
        // Routes titles to ActionBarUi instead of the framework, so the call does nothing before
        // initSystemActionBarPattern; use setSuperTitle for the framework title.
        if (mActionBarUi != null) {
            mActionBarUi.setTitle(titleId);
        }
    }

    public void setSuperTitle(int titleId) {
        super.setTitle(titleId);
    }

    public void setEndBtnEnable(boolean enable) {
        if (mActionBarUi != null) {
            mActionBarUi.setEndBtnEnable(this, enable);
        }
    }

    public void setStartBtnVisible(boolean visible) {
        if (mActionBarUi != null) {
            mActionBarUi.setStartBtnVisible(this, visible);
        }
    }

    public void setStartBtnEnable(boolean enable) {
        if (mActionBarUi != null) {
            mActionBarUi.setStartBtnEnable(this, enable);
        }
    }

    /**
     * The listener is stored even while mActionBarUi is null, so it takes effect once the action
     * bar is built.
     */
    public void setEndIcon(int resId, ActionBarCallback listener) {
        if (mActionBarUi != null) {
            mActionBarUi.setEndIcon(resId);
        }
        mEndActionBarListener = listener;
    }

    /**
     * Same as setEndIcon, for the start action.
     */
    public void setStartIcon(int resId, ActionBarCallback listener) {
        if (mActionBarUi != null) {
            mActionBarUi.setStartIcon(resId);
        }
        mStartActionBarListener = listener;
    }

    public void setEndBtnContentDescription(CharSequence charSequence) {
        if (mActionBarUi != null) {
            mActionBarUi.setEndBtnContentDescription(this, charSequence);
        }
    }

    public void setBackBtnRes(int resId) {
        if (mActionBarUi != null) {
            mActionBarUi.setBackBtnRes(resId);
        }
    }

    public void setActionBarReturn(boolean isActionBarReturn) {
        mIsActionBarReturn = isActionBarReturn;
        // Turning the flag off does not disable home-as-up that an earlier call already enabled.
        if (isActionBarReturn && getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls onOptionsItemSelectedExit so each enter call is paired with an
        // exit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The home item closes the activity only when setActionBarReturn(true) was called;
        // otherwise it goes to the superclass.
        if (mIsActionBarReturn && item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    public void initCustomActionBar(String title) {
        // With no listener, tapping the back icon finishes the activity.
        initCustomActionBar(title, null);
    }

    public void initCustomActionBar(String title, View.OnClickListener onClickListener) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ViewStub viewStub = findViewById(R.id.hwappbarpattern_navigation_icon_container);
        if (viewStub != null) {
            View inflatedItem = viewStub.inflate();
            HwImageView imageviewStart = inflatedItem.findViewById(R.id.hwappbarpattern_navigation_icon);
            ActionBarUtil.setBackIconSize(imageviewStart);
            setActionBarUpDes(imageviewStart, this);
            imageviewStart.setImageResource(R.drawable.ic_smt_back_light);
            imageviewStart.setVisibility(View.VISIBLE);
            imageviewStart.setOnClickListener(v -> {
                // A supplied listener replaces finishing, so it must close the activity itself if
                // that is wanted.
                if (onClickListener == null) {
                    finish();
                } else {
                    onClickListener.onClick(imageviewStart);
                }
            });
        }
        HwTextView hwTextView = findViewById(R.id.hwappbarpattern_title);
        // The previous title is logged before it is replaced; the view must exist in the content
        // layout.
        if (hwTextView.getText() != null) {
            LogUtil.i(TAG, "initCustomActionBar oldTitle is " + hwTextView.getText().toString());
        }
        LogUtil.i(TAG, "initCustomActionBar title is " + title);
        hwTextView.setText(title);
    }

    private void setActionBarUpDes(View view, Context activity) {
        if (view == null) {
            return;
        }
        // Looks up the framework's own "up" description string; if it is not found the id is 0 and
        // no description is set.
        int upDesId = Resources.getSystem().getIdentifier("action_bar_up_description", "string", "android");
        if (upDesId > 0) {
            view.setContentDescription(activity.getString(upDesId));
        }
    }

    /**
     * 退出Activity
     *
     * @param view view
     */
    private void finishOnView(View view) {
        // The view argument is not used; the call only finishes this activity.
        finish();
    }

    /**
     * 退出传入的Activity
     *
     * @param mBaseActivity Activity
     * @param v View
     */
    public static void finishFromView(BaseActivity mBaseActivity, View v) {
        // Static entry point that finishes the given activity via its private finishOnView.
        mBaseActivity.finishOnView(v);
    }

    /**
     * 获取ActionBarUi，对象方便外部调用
     */
    public ActionBarUi getActionBarUi() {
        return mActionBarUi;
    }

    public interface ActionBarCallback {
        /**
         * ActionBar按钮被点击时回调
         */
        void onTriggered();
    }

    /**
     * 是否穿透显示内容
     *
     * @param enable 是否穿透显示内容
     */
    public void setIsPenetrate(boolean enable) {
        // Must be called before onCreate reaches its mIsPenetrate checks; later calls only affect
        // hideStatusBar and showStatusBar.
        mIsPenetrate = enable;
    }

    /**
     * 根据设备类型和屏幕方向显示或隐藏状态栏
     */
    public void setStatusBar() {
        // Tablets keep whatever status-bar state they already have.
        if (DeviceManagerUtils.isTablet()) {
            LogUtil.i(TAG, "setStatusBar tablet doesn't set status bar");
            return;
        }
        // Portrait always shows the bar; in landscape it is shown only when isTahitiExpand is true
        // and hidden otherwise.
        if (ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            showStatusBar();
            LogUtil.i(TAG, "setStatusBar PORTRAIT clearFlags");
        } else if (DeviceManagerUtils.isTahitiExpand()) {
            showStatusBar();
            LogUtil.i(TAG, "setStatusBar tahiti expand clearFlags");
        } else {
            hideStatusBar();
            LogUtil.i(TAG, "setStatusBar phone addFlags");
        }
    }

    private void hideStatusBar() {
        // When penetrating, the layout also extends under the status bar by adding
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN to the existing flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mIsPenetrate) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | decorView.getSystemUiVisibility());
        }
    }

    private void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mIsPenetrate) {
            if (mActionBar != null) {
                // Undoes hideStatusBar in penetrate mode: clears the action bar padding, removes
                // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN and lets the decor view fit the system windows.
                mActionBar.setPadding(0, 0, 0, 0);
            }
            int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
            uiFlags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiFlags);
            decorView.setFitsSystemWindows(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Status-bar state is recomputed before the superclass handles the new configuration.
        setStatusBar();
        super.onConfigurationChanged(configuration);
        // Card grid margins are recalculated after every configuration change.
        ColumnCompatInstance.getInstance().updateCardGridMargin();
    }

    @Override
    public void onResume() {
        // Recomputes the status bar on every resume, so a change made while paused is corrected.
        setStatusBar();
        super.onResume();
    }

    private void modifyWindowBackground() {
        if (!isNeedModifyBgColor()) {
            return;
        }
        Utils.modifyWindowBackground(this);
    }
}
