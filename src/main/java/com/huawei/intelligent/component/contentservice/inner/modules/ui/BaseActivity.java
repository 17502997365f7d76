/*
 * Base screen for detail activities: it prepares the window for display cutouts in onCreate,
 * switches the status bar on each resume and configuration change, and offers three ways to build
 * a title bar. It also owns a reusable "more" dialog and a blocking dialog, and forwards lifecycle
 * events to ActivityUtil and AgdEventDispatcher. All instances share one home-key callback
 * registered under TAG, so a static counter decides when it is removed. Subclasses must set
 * mIsPenetrate before onCreate reaches the insets check, for example inside initLayoutSource,
 * because onCreate, showStatusBar and hideStatusBar all read it.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AgdEventDispatcher;
import com.huawei.intelligent.component.contentservice.MoreDialog;
import com.huawei.intelligent.component.contentservice.MoreDialogActionCallBack;
import com.huawei.intelligent.component.contentservice.MoreDialog2;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActionBarUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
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
import com.huawei.intelligent.component.library.platform.utils.PlatFormResourcesUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.huawei.intelligent.component.library.platform.utils.WindowManagerExReflectUtil;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import unnamed.LogMessageBuilder;

/**
 * Subclasses customise behaviour through initLayoutSource, isNeedModifyBgColor and
 * isSupportPrivacyChangeDialog, which by default do nothing or return false, and through the
 * setters below.
 */
@NBSInstrumented
public class BaseActivity extends FragmentActivity {
    /**
     * Passed to the vendor LayoutParamsEx.addHwFlags call in onCreate, but only on API levels
     * below 28.
     */
    public static final int FLAG_NOTCH_SUPPORT = 65536;

    public static final String TAG = "BaseActivity";

    /**
     * Incremented in each onCreate and decremented in each onDestroy; the shared home-key callback
     * is cleared only when it falls to zero.
     */
    private static int sWatchCount = 0;

    /**
     * Looked up only in penetrate mode, by the framework "action_bar" id, so it may stay null;
     * showStatusBar clears its padding when it is present.
     */
    public View mActionBar;

    /**
     * Set only by initSystemActionBarPattern; until then every setter that wraps it does nothing.
     */
    public ActionBarUi mActionBarUi;

    /**
     * Replaced on each showBlockBg call that finds no dialog showing; showBlockBg reads it to
     * avoid stacking a second dialog.
     */
    public AlertDialog mBlockDialog;

    /**
     * Run when ActionBarUi reports ON_END; set by setEndIcon.
     */
    public ActionListener mEndActionBarListener;

    /**
     * When true, onOptionsItemSelected finishes the activity for the item id it checks instead of
     * passing the event on.
     */
    public boolean mIsActionBarReturn;

    /**
     * Run when ActionBarUi reports ON_START; set by setStartIcon.
     */
    public ActionListener mStartActionBarListener;

    /**
     * Created lazily by showMoreDialog and reused afterwards; onDestroy cancels it and sets it
     * back to null.
     */
    public MoreDialog moreDialog;

    /**
     * Penetrate mode lets content lay out under the status bar area; onCreate skips the insets
     * listener in this mode and looks up mActionBar instead.
     */
    public boolean mIsPenetrate = false;

    public boolean mIsHasShowAgreement = false;

    /**
     * This flag and the two below are copied into moreDialog on every showMoreDialog call, so a
     * change takes effect on the next show, not on a dialog already open.
     */
    public boolean mIsDialogAdapNotch = false;

    public boolean mIsDialogAdapNav = true;

    public boolean mIsDialogAdapFullSticky = true;

    private void finishOnClick(View view) {
        finish();
    }

    /**
     * The block dialog cannot be cancelled, so this button is one of the two ways out, and it
     * always closes the screen as well.
     */
    private void dismissBlockDialogOnClick(View view) {
        mBlockDialog.dismiss();
        finish();
    }

    /**
     * With no listener the back icon just finishes; otherwise the listener gets the back icon view
     * and decides what to do.
     */
    private void onCustomBackClick(View.OnClickListener listener, HwImageView hwImageView, View view) {
        if (listener == null) {
            finish();
        } else {
            listener.onClick(hwImageView);
        }
    }

    /**
     * The block dialog is not cancelable, so the back key is handled here: it dismisses and
     * finishes. Any other key returns false and gets default handling.
     */
    private boolean onBlockDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialogInterface.dismiss();
        finish();
        return true;
    }

    /**
     * Static bridge used by the back-icon lambda in initAppBarPattern.
     */
    public static void handleBackClick(BaseActivity activity, View view) {
        activity.finishOnClick(view);
    }

    /**
     * Static bridge used by the block dialog's confirm button.
     */
    public static void handleBlockDialogClick(BaseActivity activity, View view) {
        activity.dismissBlockDialogOnClick(view);
    }

    /**
     * Sets FLAG_FULLSCREEN on the window. In penetrate mode it also sets
     * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN on the decor, so content lays out under the status bar
     * area.
     */
    private void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mIsPenetrate) {
            View decorView = getWindow().getDecorView();
            // OR-ing with the current visibility adds the layout-fullscreen bit without dropping
            // the bits already set.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | decorView.getSystemUiVisibility());
        }
    }

    /**
     * A no-op unless a subclass overrides isNeedModifyBgColor to return true.
     */
    private void modifyWindowBackground() {
        if (!isNeedModifyBgColor()) {
            return;
        }
        Utils.modifyWindowBackground(this);
    }

    /**
     * Reverses hideStatusBar. The mask clears only the layout-fullscreen bit and
     * keeps the other system UI bits. The action bar padding is reset so it does not keep an
     * offset from the fullscreen layout.
     */
    private void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mIsPenetrate) {
            View view = this.mActionBar;
            if (view != null) {
                view.setPadding(0, 0, 0, 0);
            }
            int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(systemUiVisibility);
            // Lets the decor pad itself for the system bars again now that layout-fullscreen is
            // cleared.
            decorView.setFitsSystemWindows(true);
        }
    }

    /**
     * Cancels only a dialog that is showing, so calling it with no dialog or a hidden one is
     * harmless.
     */
    public void cancelMoreDialog() {
        if (moreDialog != null && isShowMoreDialog()) {
            moreDialog.cancel();
        }
    }

    /**
     * Hides the framework action bar and uses the pattern views in the layout instead. The title
     * view is cast without a null check, so the layout must contain that id. The back icon is set
     * up only while the stub is still present to inflate.
     */
    public void initAppBarPattern(String title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ((HwTextView) findViewById(R.id.hwappbarpattern_title)).setText(title);
        ViewStub viewStub = (ViewStub) findViewById(R.id.hwappbarpattern_navigation_icon_container);
        if (viewStub != null) {
            HwImageView hwImageView = (HwImageView) viewStub.inflate().findViewById(R.id.hwappbarpattern_navigation_icon);
            hwImageView.setImageResource(R.drawable.ic_news_back_light);
            hwImageView.setVisibility(View.VISIBLE);
            hwImageView.setOnClickListener(view -> handleBackClick(this, view));
        }
    }

    /**
     * Passing a null listener means the back icon simply finishes the activity.
     */
    public void initCustomActionBar(String title) {
        initCustomActionBar(title, null);
    }

    /**
     * Works like initAppBarPattern but uses a different back drawable, lets ActionBarUtil size the
     * icon and set its description, and logs the old and new title. Here the title is set after
     * the icon, and a caller-supplied listener can replace finishing.
     */
    public void initCustomActionBar(String title, View.OnClickListener onClickListener) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ViewStub viewStub = (ViewStub) findViewById(R.id.hwappbarpattern_navigation_icon_container);
        if (viewStub != null) {
            HwImageView hwImageView = (HwImageView) viewStub.inflate().findViewById(R.id.hwappbarpattern_navigation_icon);
            ActionBarUtil.setBackIconSize(hwImageView);
            ActionBarUtil.setActionBarUpDes(hwImageView, this);
            hwImageView.setImageResource(R.drawable.ic_smt_back_light);
            hwImageView.setVisibility(View.VISIBLE);
            hwImageView.setOnClickListener(view -> onCustomBackClick(onClickListener, hwImageView, view));
        }
        HwTextView hwTextView = (HwTextView) findViewById(R.id.hwappbarpattern_title);
        if (hwTextView.getText() != null) {
            LogUtil.i(TAG, LogMessageBuilder.create("initCustomActionBar oldTitle is ")
                    .append(hwTextView.getText().toString()).toString());
        }
        LogUtil.i(TAG, "initCustomActionBar title is " + title);
        hwTextView.setText(title);
    }

    /**
     * Hook for subclasses to set up their layout during onCreate.
     */
    public void initLayoutSource() {
    }

    /**
     * Pads the decor view horizontally by the display's safe insets.
     */
    public void initOnApplyWindowInsets() {
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                try {
                    // Only the left and right safe insets are applied as decor padding; top and
                    // bottom padding are forced to 0.
                    Rect sideRect = WindowManagerExReflectUtil.getSafeInsets(insets);
                    if (sideRect == null) {
                        LogUtil.i(BaseActivity.TAG, "onApplyWindowInsets sideRegion is null");
                        return insets;
                    }
                    LogUtil.i(BaseActivity.TAG, String.format(
                            Locale.ENGLISH, "onApplyWindowInsets L %d R %d T %d B %d", sideRect.left, sideRect.right,
                            sideRect.top, sideRect.bottom));
                    getWindow().getDecorView().setPadding(sideRect.left, 0, sideRect.right, 0);
                } catch (NoSuchMethodError unused) {
                    LogUtil.e(BaseActivity.TAG, "onApplyWindowInsets NoSuchMethodError getDisplaySideRegion");
                }
                // The insets are returned, not consumed, so child views still receive them.
                return insets;
            }
        });
    }

    /**
     * setActionBarReturn runs first so the home-as-up state is set even when no action bar exists.
     * If ActionBarUi finds no action bar it returns early, but mActionBarUi is still assigned, so
     * later setters call into an unconfigured ActionBarUi.
     */
    public void initSystemActionBarPattern(String title, boolean isActionBarReturn) {
        setActionBarReturn(isActionBarReturn);
        this.mActionBarUi = new ActionBarUi(this);
        if (this.mActionBarUi.getActionBar() == null) {
            return;
        }
        this.mActionBarUi.setStartIcon(0);
        this.mActionBarUi.setTitle(title);
        this.mActionBarUi.setBackBtnRes(R.drawable.ic_news_back_light);
        this.mActionBarUi.setListener(new ActionBarUi.ActionBarListener() {
            @Override
            public void onAction(ActionBarUi.Action action) {
                // ON_START maps to the start listener and ON_END to the end listener; a null
                // listener or any other action is ignored.
                switch (action) {
                    case ON_START:
                        if (BaseActivity.this.mStartActionBarListener != null) {
                            BaseActivity.this.mStartActionBarListener.onAction2();
                            break;
                        }
                        break;
                    case ON_END:
                        if (BaseActivity.this.mEndActionBarListener != null) {
                            BaseActivity.this.mEndActionBarListener.onAction2();
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Below EMUI 9.0 the background goes through ActionBarUi; from 9.0 on it goes through
        // ActionBarExUtil, and the split action bar gets the same colour.
        if (RomVersionUtil.isLessThanEMUI90()) {
            this.mActionBarUi.setActionBarBackground(getDrawable(R.color.emui_color_subbg));
        } else {
            ActionBarExUtil.setAppbarBackground(this.mActionBarUi.getActionBar(), getDrawable(R.color.emui_color_subbg));
            this.mActionBarUi.getActionBar().setSplitBackgroundDrawable(getDrawable(R.color.emui_color_subbg));
        }
    }

    /**
     * Gives the status bar and the window background the same sub-background colour; it does
     * nothing if there is no window.
     */
    public void initWindowStatusBar() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setStatusBarColor(getColor(R.color.emui_color_subbg));
        window.setBackgroundDrawable(getDrawable(R.color.emui_color_subbg));
    }

    /**
     * Read only by modifyWindowBackground during onCreate.
     */
    public boolean isNeedModifyBgColor() {
        return false;
    }

    /**
     * True only when the dialog exists and is currently showing.
     */
    public boolean isShowMoreDialog() {
        Dialog dialog = this.moreDialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public boolean isSupportPrivacyChangeDialog() {
        return false;
    }

    public ActionBarUi getActionBarUi() {
        return mActionBarUi;
    }

    public MoreDialog getMoreDialog() {
        return moreDialog;
    }

    /**
     * The context is adapted for forced dark mode before the superclass stores it, so resources
     * resolve against the adapted context.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(ActivityUtils.adapterForceDarkMode(context));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The status bar is recomputed before super so a rotation flips fullscreen at once; a
        // visible more dialog is then relaid out for the new size.
        setStatusBar();
        super.onConfigurationChanged(configuration);
        ColumnCompatInstance.getInstance().updateCardGridMargin();
        MoreDialog moreDialog = this.moreDialog;
        if (moreDialog != null && isShowMoreDialog()) {
            moreDialog.refreshLayout();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The recent-apps title is set before super.onCreate runs.
        Utils.setRecentAppTitle(this);
        super.onCreate(bundle);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        try {
            // From API 28 the public short-edges cutout mode is used together with the vendor side
            // mode. Below 28 only the reflective vendor flag is tried. A missing method or field
            // thrown by the vendor helper is caught outside, so the window setup continues.
            if (Build.VERSION.SDK_INT >= 28) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                WindowManagerExReflectUtil.setDisplaySideMode(attributes);
            } else {
                // Older systems: set the notch flag through the vendor LayoutParamsEx API via reflection.
                try {
                    Class<?> cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                    Object layoutParamsEx = cls.getConstructor(WindowManager.LayoutParams.class).newInstance(attributes);
                    cls.getMethod("addHwFlags", Integer.TYPE).invoke(layoutParamsEx, FLAG_NOTCH_SUPPORT);
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                    LogUtil.e(TAG, "hw add notch screen flag api error");
                } catch (Exception e) {
                    LogUtil.e(TAG, "other Exception");
                }
            }
        } catch (NoSuchMethodError | NoSuchFieldError e) {
            LogUtil.e(TAG, LogMessageBuilder.create("setDisplaySideMode: ").append(e.getMessage()).toString());
        }
        // The attributes are changed in place and take effect only once set back on the window,
        // which happens even if a step above failed.
        getWindow().setAttributes(attributes);
        // Each instance re-registers the same callback key; the counter keeps the last onDestroy
        // from removing it while other instances live.
        sWatchCount++;
        startWatch();
        // Runs before mIsPenetrate is read and before the action bar lookup, so a subclass can set
        // its layout and penetrate mode here.
        initLayoutSource();
        // The insets listener is installed only on EMUI 10.0 or later and only outside penetrate
        // mode; the log line is also printed when penetrate mode is the reason.
        if (RomVersionUtil.isMoreThanOrEqualEMUI100() && !mIsPenetrate) {
            initOnApplyWindowInsets();
        } else {
            LogUtil.i(TAG, "EMUI less than 10.0");
        }
        if (mIsPenetrate) {
            this.mActionBar = findViewById(getResources().getIdentifier("action_bar", "id", "android"));
        }
        // The privacy dialog path runs when Hiboard is available or the user is not in child
        // account mode; it is skipped only when both fail.
        if (Utils.isHiboardAvailable() || !Utils.isChildAccountMode(this)) {
            showPrivacyChangeDialog();
        }
        modifyWindowBackground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        SimplifiedModeUtil.resetSettingModeMarkFlag();
        // All instances share the callback's key, so only the last one destroyed clears it.
        if (--sWatchCount <= 0) {
            // Clamping to 0 keeps an extra destroy from driving the shared count negative.
            sWatchCount = 0;
            stopWatch();
        }
        MoreDialog moreDialog = this.moreDialog;
        if (moreDialog != null) {
            // The dialog is cancelled and the reference dropped so it does not outlive the
            // activity.
            moreDialog.cancel();
            this.moreDialog = null;
        }
        ActivityUtil.sendLifeEventToTabView("detail_activity_destroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every return path calls the matching NBS exit, so enter and exit stay paired.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(menuItem, this);
        // This item id is handled only while mIsActionBarReturn is true; otherwise the superclass
        // decides.
        if (this.mIsActionBarReturn && menuItem.getItemId() == 16908332) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause and resume is reported to AgdEventDispatcher and to the tab view.
        AgdEventDispatcher.getInstance().onActivityPause();
        ActivityUtil.sendLifeEventToTabView("detail_activity_pause");
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the window flags are right when the screen returns.
        setStatusBar();
        super.onResume();
        AgdEventDispatcher.getInstance().onActivityResume();
        AgdEventDispatcher.getInstance().setForeground(true);
        ActivityUtil.sendLifeEventToTabView("detail_activity_resume");
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityUtil.sendLifeEventToTabView("detail_activity_start");
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityUtil.sendLifeEventToTabView("detail_activity_stop");
    }

    /**
     * This and the other ActionBarUi wrappers do nothing until initSystemActionBarPattern has
     * created mActionBarUi.
     */
    public void setActionBarBackground(Drawable drawable) {
        ActionBarUi actionBarUi = this.mActionBarUi;
        if (actionBarUi != null) {
            actionBarUi.setActionBarBackground(drawable);
        }
    }

    /**
     * The flag is stored even with no action bar; the home button is enabled only when one exists.
     */
    public void setActionBarReturn(boolean isActionBarReturn) {
        this.mIsActionBarReturn = isActionBarReturn;
        if (this.mIsActionBarReturn && getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
    }

    public void setBackBtnRes(int resId) {
        ActionBarUi actionBarUi = this.mActionBarUi;
        if (actionBarUi != null) {
            actionBarUi.setBackBtnRes(resId);
        }
    }

    public void setDialogAdapFullSticky(boolean isFullSticky) {
        this.mIsDialogAdapFullSticky = isFullSticky;
    }

    public void setDialogAdapterListenNav(boolean adapNav) {
        this.mIsDialogAdapNav = adapNav;
    }

    public void setDialogAdapterNotch(boolean adapNotch) {
        this.mIsDialogAdapNotch = adapNotch;
    }

    public void setEndBtnContentDescription(CharSequence charSequence) {
        ActionBarUi actionBarUi = this.mActionBarUi;
        if (actionBarUi != null) {
            actionBarUi.setEndBtnContentDescription(this, charSequence);
        }
    }

    public void setEndBtnEnable(boolean isEnabled) {
        ActionBarUi actionBarUi = this.mActionBarUi;
        if (actionBarUi != null) {
            actionBarUi.setEndBtnEnable(this, isEnabled);
        }
    }

    /**
     * The listener is stored even when mActionBarUi is null, but the icon is applied only when it
     * exists; setStartIcon works the same way.
     */
    public void setEndIcon(int iconRes, ActionListener actionListener) {
        ActionBarUi actionBarUi = this.mActionBarUi;
        if (actionBarUi != null) {
            actionBarUi.setEndIcon(iconRes);
        }
        this.mEndActionBarListener = actionListener;
    }

    public void setIsPenetrate(boolean isPene) {
        this.mIsPenetrate = isPene;
    }

    public void setStartBtnEnable(boolean isEnabled) {
        ActionBarUi actionBarUi = this.mActionBarUi;
        if (actionBarUi != null) {
            actionBarUi.setStartBtnEnable(this, isEnabled);
        }
    }

    public void setStartBtnVisible(boolean isVisible) {
        ActionBarUi actionBarUi = this.mActionBarUi;
        if (actionBarUi != null) {
            actionBarUi.setStartBtnVisible(this, isVisible);
        }
    }

    public void setStartIcon(int iconRes, ActionListener actionListener) {
        ActionBarUi actionBarUi = this.mActionBarUi;
        if (actionBarUi != null) {
            actionBarUi.setStartIcon(iconRes);
        }
        this.mStartActionBarListener = actionListener;
    }

    /**
     * Tablets are left untouched. When getScreenOrientation returns 1 the bar is shown. Otherwise
     * it is hidden unless the device is a Tahiti expanded screen without a notch, which shows it.
     * For example, a phone with a notch in landscape hides the bar, and an expanded Tahiti screen
     * with no notch shows it.
     */
    public void setStatusBar() {
        if (DeviceManagerUtils.isTablet()) {
            LogUtil.i(TAG, "setStatusBar tablet doesn't set status bar");
        } else if (ScreenUiUtils.getScreenOrientation() == 1) {
            showStatusBar();
            LogUtil.i(TAG, "setStatusBar PORTRAIT clearFlags");
        } else {
            LogUtil.i(TAG, LogMessageBuilder.create("checkNotch：").append(ScreenUiUtils.hasNotchInScreen()).toString());
            if (!DeviceManagerUtils.isTahitiExpand() || ScreenUiUtils.hasNotchInScreen()) {
                hideStatusBar();
                LogUtil.i(TAG, "setStatusBar phone addFlags");
                return;
            }
            showStatusBar();
            LogUtil.i(TAG, "setStatusBar tahiti expand clearFlags");
        }
    }

    /**
     * Sets the title on the custom action bar.
     */
    @Override
    public void setTitle(int titleId) {
        // Only the ActionBarUi title changes; with no ActionBarUi the call does nothing. Use
        // setSuperTitle to reach the framework title.
        ActionBarUi actionBarUi = this.mActionBarUi;
        if (actionBarUi != null) {
            actionBarUi.setTitle(titleId);
        }
    }

    public void setSuperTitle(int titleId) {
        super.setTitle(titleId);
    }

    public void showBlockBg() {
        // The foreground overlay is applied on every call, even when the dialog is already showing
        // and the method returns early.
        getWindow().getDecorView().setForeground(new ColorDrawable(getColor(R.color.bg_root)));
        AlertDialog alertDialog = this.mBlockDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            LogUtil.i(TAG, "showBlockDialog is showing, no need to show again.");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, PlatFormResourcesUtil.getIdentifier(this, 33947691));
        View dialogView = LayoutInflater.from(this).inflate(R.layout.hiboard_unavailable_on_child_mode_layout, null);
        builder.setView(dialogView);
        TextView textView = (TextView) dialogView.findViewById(R.id.hiboard_unavailable_dialog_content);
        // A missing setting reads as -1, which counts as off. The layout's default text is
        // replaced only when both parent-control settings equal 1 and the user is not in child
        // account mode.
        boolean isContentSwitchOn = Settings.Secure.getInt(getContentResolver(), "parentcontrol_contentswitch", -1) == 1;
        boolean isAssistantRestricted = Settings.Secure.getInt(getContentResolver(), "parentcontrol_assistant_restrict", -1) == 1;
        boolean isChildAccountMode = Utils.isChildAccountMode(this);
        if (isContentSwitchOn && isAssistantRestricted && !isChildAccountMode) {
            textView.setText(DeviceManagerUtils.isTablet() ? R.string.hiboard_unavailable_text_on_healthy_usage_for_tablet : R.string.intelligent_unavailable_text_on_healthy_usage);
        }
        ((TextView) dialogView.findViewById(R.id.hiboard_unavailable_dialog_know)).setOnClickListener(view -> handleBlockDialogClick(this, view));
        this.mBlockDialog = builder.create();
        this.mBlockDialog.getWindow().setFlags(32, 8);
        // Together with the key listener, this leaves the confirm button and the back key as the
        // only ways to close the dialog, and both finish the activity.
        this.mBlockDialog.setCanceledOnTouchOutside(false);
        this.mBlockDialog.setCancelable(false);
        this.mBlockDialog.setOnKeyListener((dialogInterface, keyCode, event) -> onBlockDialogKey(dialogInterface, keyCode, event));
        this.mBlockDialog.show();
    }

    /**
     * The dialog is created and configured before the lifecycle check, so on a destroyed or
     * finishing activity it is still built but not shown.
     */
    public void showMoreDialog(MoreDialog2 callBack, MoreDialogActionCallBack actionCallBack) {
        if (this.moreDialog == null) {
            this.moreDialog = new MoreDialog(this);
        }
        this.moreDialog.setActionCallBack(actionCallBack);
        this.moreDialog.setAdapNotch(this.mIsDialogAdapNotch);
        this.moreDialog.setAdapNav(this.mIsDialogAdapNav);
        this.moreDialog.setAdapFullSticky(this.mIsDialogAdapFullSticky);
        if (isDestroyed() || isFinishing()) {
            LogUtil.e(TAG, "showMoreDialog activity is not running");
            return;
        }
        this.moreDialog.showDialog(callBack);
    }

    public void showPrivacyChangeDialog() {
        LogUtil.i(TAG, "showPrivacyChangeDialog");
        if (Utils.isHiboardAvailable()) {
            isSupportPrivacyChangeDialog();
        }
    }

    public void startWatch() {
        // The callback is stored under TAG, the same key stopWatch clears; only the "homekey"
        // reason resets the toast-dialog flag.
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG, reason -> {
            if ("homekey".equals(reason)) {
                SettingsUtil.setIsToastDialog(false);
                LogUtil.i(TAG, "startWatch setOnHomePageKeyCallBack");
            }
        });
    }

    public void stopWatch() {
        LogUtil.i(TAG, "stopWatch setOnHomePageKeyCallBack");
        // Clears the shared callback by storing null under the same key startWatch uses.
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG, null);
    }

    /**
     * Callback for the start and end action bar buttons, dispatched from the ActionBarUi listener
     * in initSystemActionBarPattern.
     */
    public interface ActionListener {
        void onAction2();
    }
}
