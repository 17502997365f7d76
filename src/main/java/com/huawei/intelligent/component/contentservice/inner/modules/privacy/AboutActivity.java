package com.huawei.intelligent.component.contentservice.inner.modules.privacy;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import android.app.ActionBar;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityBinder;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ActivityThemeUtil;
import com.huawei.intelligent.component.contentservice.ActivityTraceHelper;
import com.huawei.intelligent.component.contentservice.ChannelConfig;
import com.huawei.intelligent.component.contentservice.CustomOnApplyWindowInsetsListener;
import com.huawei.intelligent.component.contentservice.UrlConfigManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActionBarUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.intelligent.component.library.base.util.FileUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Calendar;
import java.util.Locale;


/**
 * Implements both inset listener interfaces, so insets arrive as a left and right value through
 * changeEdge and changeRingEdge.
 */
@Keep
@NBSInstrumented
public class AboutActivity extends BaseActivity
        implements CustomOnApplyWindowInsetsListener.EdgeChangeListener, CustomOnApplyWindowInsetsListener.RingEdgeListener {
    public static final String TAG = "AboutActivity";

    /**
     * Local JSON table that initView reads the contact values from, using the keys
     * "assistant_qq_group_number" and "assistant_email_number".
     */
    public static final String INFORMATION_FILE_NAME = "InformationConfigurationTable.json";

    /**
     * Sent as the bot value of every contact report and used as the prefix of both slots, so
     * QQ_SLOT is "02_02" and EMAIL_SLOT is "02_03".
     */
    public static final String CONTACT_BOT = "02";

    public static final int INT_START_TIME = 2022;

    /**
     * qq群埋点slot
     */
    public static final String QQ_SLOT = CONTACT_BOT + "_02";
    /**
     * 邮箱埋点slot
     */
    public static final String EMAIL_SLOT = CONTACT_BOT + "_03";

    public NBSTraceUnit _nbs_trace;

    /**
     * The copy handlers read whatever text this view shows at tap time, which is the value
     * initView loaded.
     */
    public HwTextView mQqNumber;

    public HwTextView mEmailNumber;

    /**
     * Clickable row; it is hidden, along with the email row and the card, when Utils.isChinaArea()
     * is false.
     */
    public LinearLayout mContactQq;

    public LinearLayout mContactEmail;

    /**
     * 最外层滚动
     */
    public LinearLayout mContentLl;

    /**
     * Stays 0 until the first onResume, so it must be set there before onPause computes a
     * duration.
     */
    public long mLastResumeTime = 0;

    public HwAdvancedCardView mAdvancedCardView;

    @Override
    public boolean isNeedModifyBgColor() {
        return true;
    }

    /**
     * The transition is overridden after super.finish so the exit plays news_activity_exit_ltr,
     * with 0 meaning no enter animation for the screen shown underneath.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.news_activity_exit_ltr);
    }

    /**
     * Every view id looked up in this class comes from the about_activity layout set here.
     */
    @Override
    public void initLayoutSource() {
        setContentView(R.layout.about_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The theme is applied before super.onCreate, since a theme must be in place before views
        // are created.
        ActivityThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getColor(R.color.transparent));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        ActivityBinder.bind(this, this, this, true);
        ActivityBinder.bindWindow(getWindow());
        // The card view is looked up before initView, because initView hides mAdvancedCardView
        // outside the China area and would otherwise find it unset.
        initAdvanceCardView();
        initView();
        initActionBar();
        initWindowStatusBar();
        // Registered with the activity itself; onDestroy removes the same listener so the manager
        // keeps no reference after the page closes.
        UrlConfigManager.getInstance().addListener(this);
        ActivityTraceHelper.begin(TAG);
        // An empty URL prefix at creation makes the code call ChannelConfig.reset and log the
        // case.
        if (StringUtil.isEmptyString(UrlConfigManager.getInstance().getUrlPrefix())) {
            LogUtil.i(TAG, "onCreate urlPrefix is empty");
            ChannelConfig.reset();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Turns off the card's click animation; the null check lets a layout without contact_card_view
     * pass.
     */
    private void initAdvanceCardView() {
        // 如果开启点击反馈效果需打开反馈开关
        mAdvancedCardView = findViewById(R.id.contact_card_view);
        if (mAdvancedCardView != null) {
            mAdvancedCardView.setClickAnimationEnable(false);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
        UrlConfigManager.getInstance().removeListener(this);
        ActivityTraceHelper.end(TAG);
    }

    /**
     * Duration is now minus the last resume time, in the units Utils.currentTime returns; for
     * example, resumed at 10000 and paused at 25000 reports 15000 for page "30".
     */
    @Override
    public void onPause() {
        super.onPause();
        long duration = Utils.currentTime() - mLastResumeTime;
        String clientId = "";
        ReportHelper.getInstance().reportPageAndStayTime(duration, "30", clientId);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        LogUtil.i(TAG, "onResume");
        mLastResumeTime = Utils.currentTime();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initView() {
        // 最外层滚动
        mContentLl = findViewById(R.id.about_activity_content);
        // Both rows use the same child ids, so each title and sub-title lookup is scoped to its
        // own group rather than the activity.
        LinearLayout qqGroup = findViewById(R.id.contact_qq_group);
        LinearLayout emailGroup = findViewById(R.id.contact_email_group);
        mContactQq = qqGroup;
        mContactEmail = emailGroup;
        // title views
        HwTextView qqTitleTextView = qqGroup.findViewById(R.id.about_activity_title);
        HwTextView emailTitleTextView = emailGroup.findViewById(R.id.about_activity_title);
        qqTitleTextView.setText(R.string.contact_qq_group);
        emailTitleTextView.setText(R.string.contact_email_group);
        // Set text to be displayed about us below
        mQqNumber = qqGroup.findViewById(R.id.about_activity_sub_title);
        // Both contact strings come from the local JSON file by key, and the copy handlers later
        // copy exactly these texts.
        String qqNumber = FileUtil.initInformationFromLocal(INFORMATION_FILE_NAME,
                "assistant_qq_group_number");
        mQqNumber.setText(qqNumber);
        mEmailNumber = emailGroup.findViewById(R.id.about_activity_sub_title);
        String emailNumber = FileUtil.initInformationFromLocal(INFORMATION_FILE_NAME,
                "assistant_email_number");
        mEmailNumber.setText(emailNumber);
        // china的在线联系方式
        if (Utils.isChinaArea()) {
            // 设置联系方式的监听以及样式
            clickToContactUs();
        } else {
            mContactQq.setVisibility(View.GONE);
            mContactEmail.setVisibility(View.GONE);
            mAdvancedCardView.setVisibility(View.GONE);
        }
        TextView appNameTextView = findViewById(R.id.app_name);
        String appName = SettingsUtil.changeHiboardToHUAWEIAssistant(
                getString(R.string.smart_assistant_today_information));
        appNameTextView.setText(appName);
        TextView versionCodeTv = findViewById(R.id.tv_version_and_number);
        String appVersion = HiBoardAppUtils.getInstance().getAppVersion();
        // The version row is filled only when both the version and the view exist; Locale.ROOT
        // keeps the formatted version free of locale-specific digits.
        if (appVersion != null && versionCodeTv != null) {
            String versionCodeTemplate = getString(R.string.about_activity_version_number);
            versionCodeTv.setText(String.format(Locale.ROOT, versionCodeTemplate, appVersion));
        }
        String keywordInformation = getString(R.string.hiboard_open_source_permission);
        String informationText = getString(R.string.hiboard_open_source, keywordInformation);

        HwTextView aboutTermsAndPolicyTextView = findViewById(R.id.tv_about_terms_and_policy);
        HwTextView keywordInformationView = findViewById(R.id.hiboard_open_source_permission);
        if (aboutTermsAndPolicyTextView == null) {
            LogUtil.w(TAG, "initview , termsAndPolicyTextView is null");
            return;
        }
        HtmlTextUtils.setOpenSourceText(informationText, this, keywordInformation,
                keywordInformationView);
        TextView aboutTermsAndPolicyTextViewText = findViewById(R.id.tv_copyright);
        clickLinkToActivity(aboutTermsAndPolicyTextView);
        String news = getString(R.string.smart_assistant_today_information);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int curYear = calendar.get(Calendar.YEAR);
        aboutTermsAndPolicyTextViewText.setText(SettingsUtil.changeHiboardToHUAWEIAssistant(
                getString(R.string.about_copyright_update, news, INT_START_TIME, curYear)));
    }

    /**
     * 点击可超链接的文字跳转页面
     *
     * @param view view
     */
    private void clickLinkToActivity(TextView view) {
        String information = getString(R.string.hiboard_user_agreement_today_information);
        // 获取string原始的文件
        String aboutTermsAndPolicyString = getString(R.string.privacy_dialog_about);
        // 换新的文件
        String originPolicyString = SettingsUtil.changeHiboardToHUAWEIAssistant(
                aboutTermsAndPolicyString);
        String changeAboutTermsAndPolicyString =
                SettingsUtil.changeHiboardToHUAWEIAssistant(information);
        HtmlTextUtils.showLicenseDialog(getString(R.string.about_terms_and_policy,
                changeAboutTermsAndPolicyString, originPolicyString), this,
                originPolicyString, changeAboutTermsAndPolicyString, view);
    }

    /**
     * Only called in the China-area branch, so the rows are clickable only where they are shown.
     */
    private void clickToContactUs() {
        mContactQq.setOnClickListener(this::copyQqNumber);
        mContactEmail.setOnClickListener(this::copyEmailNumber);
    }

    /**
     * Copies the shown text, confirms with a short toast, then reports the tap under QQ_SLOT.
     */
    private void copyQqNumber(View view) {
        copyText(mQqNumber.getText().toString());
        ToastUtils.toastShortMsg(getString(R.string.contact_us_qq_number_copy));
        reportContactEvent(QQ_SLOT);
    }

    private void copyEmailNumber(View view) {
        copyText(mEmailNumber.getText().toString());
        ToastUtils.toastShortMsg(getString(R.string.contact_us_email_number_copy));
        reportContactEvent(EMAIL_SLOT);
    }

    /**
     * Sends an "A001" event whose JSON holds current_page "30", bot "02" and the slot, for example
     * slot "02_03" for the email row; a JSONException is only logged, so a failed report never
     * breaks the tap.
     */
    private void reportContactEvent(String slot) {
        JSONObject builder = new JSONObject();
        try {
            builder.put("current_page", "30");
            builder.put("bot", CONTACT_BOT);
            builder.put("slot", slot);
            String contact = builder.toJSONString();
            ReportHelper.getInstance().reportCommonEvent("A001", contact, 0);
            LogUtil.i(TAG, "reportContactEvent:" + contact);
        } catch (JSONException ex) {
            LogUtil.e(TAG, "reportContactEvent error = " + ex.getMessage());
        }
    }

    /**
     * copyText
     *
     * @param text 需要复制文本
     */
    private void copyText(String text) {
        // Copying happens only when the service is a ClipboardManager; in any other case the call
        // does nothing and raises no error.
        if (getSystemService(Context.CLIPBOARD_SERVICE) instanceof ClipboardManager) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return;
            }
            // The clip carries no label, only the plain text.
            ClipData clip = ClipData.newPlainText(null, text);
            cmb.setPrimaryClip(clip);
        }
    }

    /**
     * Bound to the back icon in initActionBar; it goes through the overridden finish, so the exit
     * animation applies.
     */
    private void closeActivity(View view) {
        finish();
    }

    /**
     * Hides the platform action bar and builds a custom app bar: a back icon inflated from its
     * stub, a hidden OK stub and the page title.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ViewStub closeViewStub = findViewById(R.id.hwappbarpattern_navigation_icon_container);
        if (closeViewStub != null) {
            // A ViewStub can be inflated only once, which holds because initActionBar runs once
            // from onCreate.
            View inflate = closeViewStub.inflate();
            HwImageView closeIcon = inflate.findViewById(R.id.hwappbarpattern_navigation_icon);
            ActionBarUtil.setBackIconSize(closeIcon);
            // 设置为不随着svg的变化而变
            ActivityHelper.applyIconStyle(closeIcon, this);
            closeIcon.setImageResource(R.drawable.ic_smt_back_light);
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(this::closeActivity);
        }
        ViewStub okViewStub = findViewById(R.id.hwappbarpattern_ok_icon_container);
        if (okViewStub != null) {
            okViewStub.setVisibility(View.GONE);
        }
        HwTextView title = findViewById(R.id.hwappbarpattern_title);
        title.setText(getString(R.string.about_hiboard));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only horizontal padding is applied, and top and bottom are set to 0; the null check covers
     * calls that come before initView.
     */
    @Override
    public void changeEdge(int leftEdge, int rightEdge) {
        LogUtil.i(TAG, "changeEdge");
        if (mContentLl == null) {
            return;
        }
        mContentLl.setPadding(leftEdge, 0, rightEdge, 0);
    }

    /**
     * Pads the whole decor view instead of the content layout, resetting its top and bottom
     * padding to 0.
     */
    @Override
    public void changeRingEdge(int leftEdge, int rightEdge) {
        LogUtil.i(TAG, "changeRingEdge");
        final Window window = getWindow();
        if (window != null) {
            View view = window.getDecorView();
            view.setPadding(leftEdge, 0, rightEdge, 0);
        }
    }

}
