/*
 * Shows a no-network screen with a retry icon, a description and a settings button, and decides
 * when to leave it. Connectivity is checked in showContentByNet at creation and after a retry tap,
 * which schedules NetworkUnavailableRefreshTask on mTimer 800 ms later. When the
 * isForOverSeaAgreement extra is set, connectivity is also checked in onResume. The back key, the
 * up arrow and home or recent-apps broadcasts all route through backClick. In portrait the icon
 * block gets a computed top margin; in landscape the content is centered above the button.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.intelligent.component.contentservice.ScreenPaddingUtils;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Timer;

/**
 * 网络异常的activity
 *
 */
@NBSInstrumented
public class NetworkUnavailableActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also used as the log tag by NetworkUnavailableRefreshTask.
     */
    public static final String TAG = "NetworkUnavailableActivity";

    /**
     * Boolean intent extra read in onCreate; when true, back only acts with a network present and
     * connectivity is rechecked in onResume.
     */
    public static final String IS_FOR_OVER_SEA_AGREEMENT = "isForOverSeaAgreement";

    /**
     * Milliseconds between a retry tap and the connectivity recheck, during which the loading text
     * is shown.
     */
    public static final int TIME_DELAY = 800;

    /**
     * Half the icon block's measured height is subtracted in the portrait margin formula, so the
     * block's midpoint rather than its top edge lands at PORTRAIT_RATIO of the screen height.
     */
    public static final float WIFI_ICON_RATIO = 0.5f;

    public static final float PORTRAIT_RATIO = 0.4f;

    public static final float LANDSCAPE_RATIO = 0.5f;

    public int mLinkActivityType;

    public View mNetUnavailableView = null;

    public View mSetNetButton = null;

    public HwTextView mNetErrorDesc = null;

    public View mNetErrorIcon = null;

    public View mNetErrorIconLl = null;

    public View mContentLayout = null;

    public boolean mIsForOverSeaAgreement = false;

    /**
     * Created in initView; retry tasks run on its background thread, and onDestroy cancels and
     * nulls it.
     */
    public Timer mTimer = null;

    /**
     * Set true only by NetworkUnavailableRefreshTask; once true, a successful connectivity check
     * closes this screen instead of keeping the error view.
     */
    public boolean mIsClickInternetLayout = false;

    public boolean mIsFromHiVoice = false;

    @Override
    public void initLayoutSource() {
        setContentView(R.layout.agreement_neteork_error_layout);
    }

    @Override
    public boolean isNeedModifyBgColor() {
        return true;
    }

    @Override
    public boolean isSupportPrivacyChangeDialog() {
        return false;
    }

    @Override
    public void startWatch() {
        // The callback is keyed by the class name, and stopWatch clears the same key, so both
        // strings must match.
        BroadcastReceiverManager.getInstance().registerSystemKeyReceiver();
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack("NetworkUnavailableActivity",
                key -> handleSystemKey(key));
    }

    @Override
    public void stopWatch() {
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack("NetworkUnavailableActivity", null);
    }

    private void handleSystemKey(String key) {
        // 只关注点击home键和最近任务键这一类操作事件
        if ("recentapps".equals(key) || "homekey".equals(key)) {
            // Leaving via home or recent apps gets the same handling as a back press.
            backClick();
        }
    }

    /**
     * Outside overseas-agreement mode it always finishes; in that mode it calls
     * refreshAgreementActivity only when the network is available, so offline the press has no
     * effect.
     */
    private void backClick() {
        LogUtil.i(TAG, "backClick isBackToLauncher = " + mIsForOverSeaAgreement);
        if (!mIsForOverSeaAgreement) {
            finish();
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            LogUtil.i(TAG, "backClick finish activity with connect network success");
            refreshAgreementActivity();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.i(TAG, "onKeyUp keyCode == " + keyCode);
        // Returning true consumes the key, so the default back handling cannot bypass backClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.i(TAG, "onKeyUp KEYCODE_BACK enter");
            backClick();
            return true;
        }
        // Other key events are passed on to super.onKeyUp.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each return path pairs this enter call with one onOptionsItemSelectedExit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(menuItem,this);
        // The up arrow acts like back after clearing the toast-dialog flag; any other item returns
        // false and is left unhandled.
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            SettingsUtil.setIsToastDialog(false);
            backClick();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsUtil.setIsToastDialog(false);
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            // A missing intent or extra leaves the flag false.
            mIsForOverSeaAgreement = safeIntent.getBooleanExtra(IS_FOR_OVER_SEA_AGREEMENT, false);
        }
        initView();
    }

    /**
     * Views are looked up first because the click setup, showContentByNet and the layout code use
     * them; the timer exists before any tap can schedule on it; initActionBar runs before
     * calculateWifiIconLocation, which reads mActionBarUi.
     */
    private void initView() {
        mNetUnavailableView = findViewById(R.id.ll_net_unavailable);
        mNetErrorIconLl = findViewById(R.id.ib_neterror_icon_ll);
        mContentLayout = findViewById(R.id.ll_webview_error);
        mSetNetButton = findViewById(R.id.btn_set_network);
        mNetErrorIcon = findViewById(R.id.ib_neterror_icon);
        mNetErrorDesc = (HwTextView) findViewById(R.id.tv_neterror_desc);
        // setClickEvent skips null views, so a missing id leaves that view without a handler.
        setClickEvent(mSetNetButton, this);
        setClickEvent(mNetErrorIcon, this);
        setClickEvent(mNetErrorDesc, this);
        mTimer = new Timer();
        initActionBar();
        initWindowStatusBar();
        showContentByNet();
        calculateWifiIconLocation();
    }

    @Override
    public void onRestart() {
        LogUtil.d(TAG, "onRestart");
        super.onRestart();
    }

    private void initActionBar() {
        initCustomActionBar(getResources().getString(R.string.network_not_connection));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume mIsForOverSeaAgreement = " + mIsForOverSeaAgreement);
        // Rechecks connectivity each time the screen returns to the foreground, but only in
        // overseas-agreement mode.
        if (mIsForOverSeaAgreement) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                refreshAgreementActivity();
            }
        }
    }

    private void refreshAgreementActivity() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "onConfigurationChanged");
        // Restores the button margin and recomputes the icon position, since orientation or size
        // may have changed.
        if (mSetNetButton == null) {
            mSetNetButton = findViewById(R.id.btn_set_network);
        }
        ScreenPaddingUtils.applyBottomMargin(mSetNetButton, this,
                getResources().getDimensionPixelSize(R.dimen.button_bottom_margin));
        calculateWifiIconLocation();
    }

    /**
     * Landscape needs RelativeLayout params on the content view or nothing happens; portrait needs
     * the icon block, mActionBarUi and a positive screen height, then posts the margin update to a
     * later UI-thread message so the block's measured height can be used.
     */
    private void calculateWifiIconLocation() {
        if (ScreenUiUtils.isLandScape()) {
            if (!(mContentLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                return;
            }
            setLandscapeLayoutParams();
        } else {
            if (mNetErrorIconLl == null || mActionBarUi == null) {
                LogUtil.w(TAG, "calculateWifiIconLocation mNetErrorIconLl or mActionBarUi is null");
                return;
            }
            int realScreenHeight = ScreenUiUtils.getRealScreenHeight();
            if (realScreenHeight <= 0) {
                LogUtil.w(TAG, "calculateWifiIconLocation realScreenHeight less than zero");
                return;
            }
            mNetErrorIconLl.post(() -> updateIconTopMargin(realScreenHeight));
        }
    }

    private void updateIconTopMargin(int realScreenHeight) {
        if (!(mNetErrorIconLl.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            LogUtil.w(TAG, "calculateWifiIconLocation mNetErrorIconLl is not LinearLayout.LayoutParams");
            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNetErrorIconLl.getLayoutParams();
        // Example: height 2400, block 200, status bar 80, action bar 150 gives 960 - 100 - 80 -
        // 150 = 630; the int cast truncates fractions.
        int topMargins = (int) (realScreenHeight * PORTRAIT_RATIO - mNetErrorIconLl.getMeasuredHeight() * WIFI_ICON_RATIO
                - Utils.getStatusBarHeight(this) - mActionBarUi.getActionBar().getHeight());

        // Fresh MATCH_PARENT by WRAP_CONTENT params drop the CENTER_IN_PARENT and ABOVE rules left
        // by a previous landscape pass.
        if (mContentLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            mContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        layoutParams.topMargin = topMargins;
        mNetErrorIconLl.setLayoutParams(layoutParams);
    }

    private void setLandscapeLayoutParams() {
        // The cast is unchecked here; calculateWifiIconLocation calls this only after confirming
        // RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (mNetErrorIconLl.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mNetErrorIconLl.getLayoutParams();
            // Clears any portrait top margin so the block can center.
            linearLayoutParams.topMargin = 0;
            linearLayoutParams.gravity = Gravity.CENTER;
            mNetErrorIconLl.setLayoutParams(linearLayoutParams);
        }

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Keeps the content above the settings button instead of overlapping it.
        layoutParams.addRule(RelativeLayout.ABOVE,R.id.btn_set_network);
        mContentLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        stopWatch();
        if (mTimer != null) {
            // Cancelling discards any pending retry task so none runs on a destroyed screen; purge
            // drops cancelled tasks from the queue.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        mIsClickInternetLayout = false;
        mIsFromHiVoice = false;
        SettingsUtil.setIsToastDialog(false);
        // If the region check passes and the device is still offline, SettingsUtil is asked to
        // show a message dialog as the screen closes.
        if (Utils.isChinaRegion() && !NetworkUtils.isNetworkAvailable(this)) {
            SettingsUtil.messageShowDialog();
        }
    }

    /**
     * Package-private so NetworkUnavailableRefreshTask can call it, and must run on the UI thread
     * because it touches views. When online without a retry tap or overseas-agreement mode, the
     * error view stays.
     */
    final void showContentByNet() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            LogUtil.i(TAG, "showContentByNet isNetworkAvailable false");
            showErrorNet();
        } else {
            LogUtil.i(TAG, "showContentByNet mIsForOverSeaAgreement = " + mIsForOverSeaAgreement
                    + ", mLinkActivityType = " + mLinkActivityType
                    + ", mIsClickNoInternetLayout = " + mIsClickInternetLayout);
            if (mIsClickInternetLayout || mIsForOverSeaAgreement) {
                if (mIsForOverSeaAgreement) {
                    refreshAgreementActivity();
                } else {
                    finish();
                    // Starts the next screen through ActivityUtils after finishing this one.
                    ActivityUtils.checkEmui11StartActivity(NetworkUnavailableActivity.this, null);
                }
            } else {
                showErrorNet();
            }
        }
    }

    /**
     * Replaces the loading text from a retry tap with the retry prompt, reapplies the button
     * margin and shows the error container.
     */
    private void showErrorNet() {
        mNetErrorDesc.setText(getResources().getString(R.string.no_network_retry));
        Context context = mSetNetButton.getContext();
        ScreenPaddingUtils.applyBottomMargin(mSetNetButton, context,
                context.getResources().getDimensionPixelSize(R.dimen.button_bottom_margin));
        mNetUnavailableView.setVisibility(View.VISIBLE);
    }

    private void setClickEvent(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        // Rapid repeat taps are dropped, which limits queued retry tasks; every early return calls
        // onClickEventExit to match the enter call.
        if (Utils.isFastClick()) {
            LogUtil.d(TAG, "onClick isFastClick");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.ib_neterror_icon || viewId == R.id.tv_neterror_desc) {
            if (mNetErrorIcon == null) {
                LogUtil.w(TAG, "onClick mRetryView is null");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The loading text stays until the task runs showContentByNet after TIME_DELAY.
            mNetErrorDesc.setText(getResources().getString(R.string.loading_pls_wait));
            mTimer.schedule(new NetworkUnavailableRefreshTask(this), TIME_DELAY);
        } else if (viewId == R.id.btn_set_network) {
            if (mSetNetButton == null) {
                LogUtil.w(TAG, "onClick mSetNetButton is null");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Utils.jumpToSettings(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
