/*
 * Shows an app-download panel under a WebView page when the launching intent names an app package,
 * and keeps its button in one of three modes: open the installed app, silent download-and-install,
 * or go to the app store. getArguments reads the intent extras and a stored click id, loads the
 * whitelist config from shared preferences, then registers the JavaScript bridge and builds the
 * panel, so the whitelist lists are filled before the panel picks its mode. onResume picks the
 * mode again by the same rules when the user comes back, and onStop reports the time spent since
 * the last onResume.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AppDownloadInfo;
import com.huawei.intelligent.component.contentservice.inner.common.bean.DeeplinkInfo;
import com.huawei.intelligent.component.contentservice.inner.common.bean.HagCardModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgdProgressButton;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.HagUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.JavaScriptInterface;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import unnamed.AdListLogger;
import unnamed.PreferenceStore;
import unnamed.LogPrinter;
import unnamed.LogMessageBuilder;

/**
 * HAG scenario WebView page for downloading an application.
 */

public class HagWebviewActivity extends WebviewActivity {
    public static final String TAG = "HagWebviewActivity";

    public static final String TAG_APP_PACKAGENAME = "appPackageName";

    public static final String TAG_APP_CHANNEL_PACKAGEID = "channelPackageId";

    public static final String TAG_APP_NAME = "appName";

    public static final String TAG_APP_BRIEF = "appBrief";

    public static final String TAG_APP_ICONURL = "appIconUrl";

    /**
     * Set in onResume and read in onStop to work out the stay time.
     */
    public long mLastOnResumeTime = 0L;

    /**
     * Install type from the whitelist config, compared with mSilenceInstall; it stays empty when
     * the config is missing or does not parse, so silent mode is not chosen.
     */
    public String mHagInstallType = "";

    /**
     * Click id read in getArguments; silent mode needs it to be in mIdList.
     */
    public String mHagId = "";

    /**
     * Install-type value that selects the silent download-and-install mode.
     */
    public String mSilenceInstall = "1";

    public HagCardModel mHagCardModel = null;

    /**
     * Null until the config parses; replaced by an empty list when the parsed whitelist is empty.
     */
    public List<HagCardModel.HagWhitelist> mHagWhiteLists = null;

    /**
     * Service ids from the whitelist entries, without duplicates.
     */
    public List<String> mIdList = new ArrayList<>();

    /**
     * Package names from the whitelist entries, without duplicates.
     */
    public List<String> mAppNameList = new ArrayList<>();

    /**
     * Null until initDownLoadAppDialog runs, which happens only when appPackageName is non-empty;
     * downloadApp and onResume return early while it is null.
     */
    public AgdProgressButton agdDownloadProgressButton;

    public String appPackageName;

    public String channelPackageId;

    public String appName;

    public String appBrief;

    public String appIconUrl;

    /**
     * Read from the "open_type" extra, defaulting to 105 when the extra is absent.
     */
    public Integer openType;

    /**
     * An empty package name returns false without asking the system; otherwise the check uses the
     * application context.
     */
    private boolean checkExistAppByPackageName(String packageName) {
        LogUtil.i(TAG, "checkExistAppByPackageName:" + packageName);
        if (StringUtil.isEmptyString(packageName)) {
            return false;
        } else {
            return AppUtil.isAppInstalled(HiBoardAppUtils.getInstance().getAppContext(), packageName);
        }
    }

    /**
     * Click handler for the open mode set by initDownLoadAppDialog; it launches the app, then
     * reports the click.
     */
    private void openInstalledApp(View view) {
        AppUtil.launchApp(appPackageName);
        ReportHelper.reportWebViewOpenAppClick(appPackageName);
    }

    /**
     * The DeeplinkInfo carries only the package name before it is handed to HagUtils.
     */
    private void jumpToAppStore(View view) {
        DeeplinkInfo deeplinkInfo = new DeeplinkInfo();
        deeplinkInfo.setAppPackage(appPackageName);
        HagUtils.jumpAppStoreNew(this, deeplinkInfo);
    }

    /**
     * Same launch-and-report steps as openInstalledApp; onResume sets it as the open handler.
     */
    private void launchInstalledAppFromDialog(View view) {
        AppUtil.launchApp(appPackageName);
        ReportHelper.reportWebViewOpenAppClick(appPackageName);
    }

    /**
     * Shows the panel, fills in icon, name and brief, then picks the button mode. Installed is
     * checked first, so a whitelisted app that is already installed shows Open. Silent mode needs
     * all four conditions: install type equal to "1", a non-empty whitelist, mHagId in mIdList and
     * the package in mAppNameList. For example, type "1" with the click id listed but the package
     * missing from mAppNameList falls through to the store-jump mode.
     */
    private void initDownLoadAppDialog() {

        View appView = findViewById(R.id.download_app_layout);
        appView.setVisibility(View.VISIBLE);
        ImageView appIcon = (ImageView) appView.findViewById(R.id.app_icon);
        // The same default icon is used while loading and on failure; the image is center-cropped
        // and then given corners rounded by the ui_8_dp dimension.
        RequestOptions iconOptions =
                new RequestOptions().placeholder(R.drawable.ic_hag_default)
                        .error(R.drawable.ic_hag_default).transform(
                        new CenterCrop(),
                        new RoundedCorners(
                                ResourceUtil.getDimensionPixelSize(
                                        R.dimen.ui_8_dp)));
        Glide.with(mContext).load(appIconUrl).apply(iconOptions).into(appIcon);

        TextView appNameView = (TextView) appView.findViewById(R.id.app_name);
        appNameView.setText(appName);

        TextView appBriefView = (TextView) appView.findViewById(R.id.app_brief);
        appBriefView.setText(appBrief);

        agdDownloadProgressButton = (AgdProgressButton) appView.findViewById(R.id.download_app_widget);
        if (checkExistAppByPackageName(appPackageName)) {
            LogUtil.i(TAG, "initDownLoadAppDialog  agdDownloadProgressButton is open  " );
            agdDownloadProgressButton.setTextContent(ResourceUtil.getString(
                    R.string.open, ""));
            agdDownloadProgressButton.setOnClickListener(v -> {
                HagWebviewActivity.this.openInstalledApp(v);
            });
        } else if (TextUtils.equals(mHagInstallType, mSilenceInstall) && !CollectionUtil.isEmptyCollection(mHagWhiteLists)
                && mIdList.contains(mHagId) && mAppNameList.contains(appPackageName)) {
            LogUtil.i(TAG, "initDownLoadAppDialog  agdDownloadProgressButton is Install  " );
            agdDownloadProgressButton.setTextContent(ResourceUtil.getString(
                    R.string.download_and_install, ""));
            agdDownloadProgressButton.setOnClickListener(v -> {
                HagWebviewActivity.this.disableDownloadButtonClick(v);
            });

        } else {
            LogUtil.i(TAG, "initDownLoadAppDialog  agdDownloadProgressButton is download_go " );
            agdDownloadProgressButton.setTextContent(ResourceUtil.getString(
                    R.string.download_go, ""));
            agdDownloadProgressButton.setOnClickListener(v -> {
                HagWebviewActivity.this.jumpToAppStore(v);
            });
        }

        // AgAppInfo carries only the name and package; it is passed to the button with the channel
        // id after the click listener has been set.
        AgAppInfo appInfo = new AgAppInfo();
        appInfo.setName(appName);
        appInfo.setPackageName(appPackageName);
        agdDownloadProgressButton.initAgdProgressButtonWithExtra(appInfo,
                4026662, channelPackageId);
    }

    /**
     * Exposes the bridge to page JavaScript under the name "intelligent", with this activity as
     * its download listener.
     */
    private void initJscriptListener() {
        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this);
        javaScriptInterface.setOnDownloadAppListener(this);
        LogUtil.i(TAG, "initJscriptListener "  );
        mWebview.addJavascriptInterface(javaScriptInterface, "intelligent");
    }

    /**
     * Reads the whitelist JSON from the "service_params" preferences and parses it into a
     * HagCardModel. An empty string or a failed parse leaves every field at its default. The id
     * and package lists are not cleared first, so a repeat call only adds entries that are not
     * already present.
     */
    private void initWhiteLstAndInstallType() {
        String content = SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "service_params", "agControlAppWhiteListConfig", "");
        // Removes every space in the string, including any inside JSON values, before parsing.
        content = content.replace(" ", "");
        LogUtil.i(TAG, "initWhiteLstAndInstallType contentStr " + content);
        if (!TextUtils.isEmpty(content)) {
            Optional<HagCardModel> optionModel = GsonUtil.fromJson(content, HagCardModel.class);
            if (optionModel.isPresent()) {
                mHagCardModel = optionModel.get();
                mHagInstallType = mHagCardModel.getInstallType();
                mHagWhiteLists = mHagCardModel.getWhitelist();
                if (!CollectionUtil.isEmptyCollection(mHagWhiteLists)) {
                    StringBuilder builder = LogMessageBuilder.newBuilder("initWhiteLstAndInstallType mHagInstallType ")
                            .append(mHagInstallType).append(" mHagWhiteLists ");
                    AdListLogger.appendListAndLog(mHagWhiteLists, builder, TAG);
                    for (int i = 0; i < mHagWhiteLists.size(); i++) {
                        String idStr = mHagWhiteLists.get(i).getServiceId();
                        if (!mIdList.contains(idStr)) {
                            mIdList.add(idStr);
                        }
                        String appName = mHagWhiteLists.get(i).getPackageName();
                        if (!mAppNameList.contains(appName)) {
                            mAppNameList.add(appName);
                        }
                    }
                    LogUtil.i(TAG, LogMessageBuilder.newBuilder("initWhiteLstAndInstallType ,mIdList ")
                            .append(mIdList.toString()).append(" , mAppNameList ")
                            .append(mAppNameList.toString()).toString());
                } else {
                    // An empty list replaces null here; in both cases the whitelist checks fail
                    // and silent mode is not chosen.
                    mHagWhiteLists = new ArrayList<>();
                    LogUtil.i(TAG, "initWhiteLstAndInstallType ,mHagWhiteLists is null ");
                }
            }
        }
    }

    /**
     * Only logs; the panel is built in getArguments instead.
     */
    @Override
    public void showDownLoadAppDialog(AppDownloadInfo appDownloadInfo) {
        LogUtil.i(TAG, "showDownLoadAppDialog ");
    }

    /**
     * Does nothing if no panel was built. An installed app is launched and the click reported.
     * Otherwise, with a non-empty whitelist that lists both mHagId and the package, the button
     * gets setOnClick(false). Unlike the mode choice, this check does not look at mHagInstallType.
     */
    @Override
    public void downloadApp() {
        LogUtil.i(TAG, "downloadApp begin... " );
        if (agdDownloadProgressButton == null) {
            return;
        }

        if (StringUtil.isEmptyString(appPackageName)) {
            LogUtil.i(TAG, "downloadApp appPackageName is null " );
        } else if (checkExistAppByPackageName(appPackageName)) {
            LogUtil.i(TAG, "downloadApp checkExistAppByPackageName " );
            AppUtil.launchApp(appPackageName);
            ReportHelper.reportWebViewOpenAppClick(appPackageName);
        } else if (!CollectionUtil.isEmptyCollection(mHagWhiteLists)) {
            if (mIdList.contains(mHagId) && mAppNameList.contains(appPackageName)) {
                LogUtil.i(TAG, " cp downloadApp, in whitelist " );
                agdDownloadProgressButton.setOnClick(false);
            } else {
                LogUtil.i(TAG, "downloadApp, not in the whitelist " );
            }
        } else {
            LogUtil.i(TAG, "downloadApp, whiteList is null " );
        }
    }

    /**
     * A null intent returns right after the superclass call, leaving all app fields null and the
     * panel hidden.
     */
    @Override
    public void getArguments() {
        super.getArguments();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        appPackageName = safeIntent.getStringExtra(TAG_APP_PACKAGENAME);
        channelPackageId = safeIntent.getStringExtra(TAG_APP_CHANNEL_PACKAGEID);
        appName = safeIntent.getStringExtra(TAG_APP_NAME);
        appBrief = safeIntent.getStringExtra(TAG_APP_BRIEF);
        appIconUrl = safeIntent.getStringExtra(TAG_APP_ICONURL);
        openType =
                safeIntent.getIntExtra("open_type",
                        105);
        // Empty when no click id has been stored.
        mHagId = PreferenceStore.getString("hag_click_id",
                "hag_click_id", "");
        LogPrinter.appendAndLog(LogMessageBuilder.newBuilder("appPackageName = ").append(appPackageName)
                        .append(",appIconUrl = ").append(appIconUrl)
                        .append(", channelPackageId: ").append(channelPackageId).append(" ,mHagId : ").append(mHagId)
                        .append(" ,appName : "), appName, TAG);
        // Must run before initDownLoadAppDialog, because the mode choice reads the lists filled
        // here.
        initWhiteLstAndInstallType();
        if (!TextUtils.isEmpty(appPackageName)) {
            initJscriptListener();
            initDownLoadAppDialog();
        }
    }

    /**
     * Records the resume time and picks the button mode again, so an app installed while the user
     * was away now shows Open. The download-or-silent choice is redone only when getDownState()
     * returns 0; any other state keeps the current label and listener. It uses setText, whereas
     * the panel setup uses setTextContent.
     */
    @Override
    public void onResume() {
        super.onResume();
        mLastOnResumeTime = Utils.currentTime();
        LogUtil.i(TAG, "onResume "  );
        if (agdDownloadProgressButton == null) {
            return;
        }
        if (checkExistAppByPackageName(appPackageName)) {
            agdDownloadProgressButton.setText(ResourceUtil.getString(
                    R.string.open, ""));
            agdDownloadProgressButton.setOnClickListener(v -> {
                HagWebviewActivity.this.launchInstalledAppFromDialog(v);
            });
            LogUtil.i(TAG, "onResume agdDownloadProgressButton text is open" );
        } else if (agdDownloadProgressButton.getDownState() == 0){
            if (TextUtils.equals(mHagInstallType, mSilenceInstall) && !CollectionUtil.isEmptyCollection(mHagWhiteLists)
                    && mIdList.contains(mHagId) && mAppNameList.contains(appPackageName)) {
                LogUtil.i(TAG, "onResume mHagInstallType is silenceInstall " );
                agdDownloadProgressButton.setText(ResourceUtil.getString(
                        R.string.download_and_install, ""));
                agdDownloadProgressButton.setOnClickListener(v -> {
                    HagWebviewActivity.this.disableDownloadButtonClick(v);
                });
            } else {
                LogUtil.i(TAG, "onResume  agdDownloadProgressButton.getDownState() = 0  " );
                agdDownloadProgressButton.setText(ResourceUtil.getString(
                        R.string.download_go, ""));
                agdDownloadProgressButton.setOnClickListener(v -> {
                    HagWebviewActivity.this.jumpToAppStore(v);
                });
            }
        }
    }

    /**
     * Reports the milliseconds since the last onResume under page code "101".
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop"  );
        ReportHelper.getInstance().reportPageAndStayTime(Utils.currentTime()
                        - mLastOnResumeTime, "101",  ""
        );
    }

    /**
     * Click handler for silent mode; it only calls setOnClick(false) on the button.
     */
    private void disableDownloadButtonClick(View view) {
        agdDownloadProgressButton.setOnClick(false);
    }
}
