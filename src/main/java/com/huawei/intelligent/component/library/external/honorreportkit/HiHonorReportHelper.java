/*
 * Sets up one tagged HiAnalyticsInstance and sends events through it. initHiAnalyticsConf hands
 * the collect URL to a thread-pool task, which saves it in shared preferences and then calls init.
 * init builds configs from the URL and then creates or refreshes the instance under
 * REPORT_PROCESS_TAG. Each reportCommonEvent overload first calls sureAnalyticsInstance, which
 * calls init("") whenever mInstance is still null. init returns early unless the "simplified"
 * switch or the improvement-program flag is on, so mInstance can stay null; in that case setOaid,
 * reportAllNow and both postEvent methods do nothing.
 */
package com.huawei.intelligent.component.library.external.honorreportkit;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.hianalytics.process.HiAnalyticsConfig;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;
import com.hihonor.hianalytics.process.HiAnalyticsManager;
import com.hihonor.hianalytics.util.HiAnalyticTools;
import com.huawei.intelligent.component.contentservice.inner.common.utils.TempUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import java.util.LinkedHashMap;

import unnamed.LogMessageBuilder;
import unnamed.PreferenceStore;
import unnamed.LogPrinter;

public class HiHonorReportHelper {

    /**
     * 荣耀上报SDK实例标签
     */
    public static final String REPORT_PROCESS_TAG = "hiboardcomponent_honor_report_tag";

    public static final String TAG = "HiHonorReportHelper";

    /**
     * Used both as the channel in getConfigByUrl and as the app id set on the instance in init.
     */
    public static final String RY_PACKAGE_NAME = "com.hihonor.hiboard";


    /**
     * Key under SP_HONOR_REPORT_FILE_KEY for the collect URL: saveReportUrl writes it, and init
     * reads it back when it is called with an empty URL.
     */
    public static final String SP_HONOR_REPORT_URL_KEY = "sp_honor_report_url_key";

    public static final String SP_HONOR_REPORT_FILE_KEY = "honor_report_sp_file";

    public static final boolean IS_ENABLE_DEBUG = false;

    /**
     * Level passed to HiAnalyticTools.enableLog in the constructor and in saveReportUrl.
     */
    private static final int LOG_LEVEL = 3;

    /**
     * Null until init gets an instance from create or refresh; each later init call replaces it.
     */
    public HiAnalyticsInstance mInstance;

    /**
     * Holder idiom: the JVM initialises this nested class on first use, so INSTANCE is built once,
     * lazily, on the first getInstance call, with no explicit locking.
     */
    public static class InstanceHolder {
        public static final HiHonorReportHelper INSTANCE
                = new HiHonorReportHelper();

        public static HiHonorReportHelper getHelper() {
            return INSTANCE;
        }
    }

    /**
     * Runs once, through InstanceHolder. Analytics logging is enabled here, and again when a URL
     * is saved, only when the user has turned on the "reportLog" setting.
     */
    public HiHonorReportHelper() {
        LogUtil.i(TAG, "init ReportHelper");
        if(isPrintLog()) {
            HiAnalyticTools.enableLog(HiBoardAppUtils.getInstance().getAppContext(), LOG_LEVEL);
        }
    }

    /**
     * Static entry point used by the lambda in initHiAnalyticsConf.
     */
    public static void updateReportUrl(HiHonorReportHelper reportHelper, String url) {
        reportHelper.saveReportUrl(url);
    }

    public static HiHonorReportHelper getInstance() {
        return InstanceHolder.getHelper();
    }


    /**
     * The URL is persisted before init runs, so later init("") calls from sureAnalyticsInstance
     * can find it under the same file and key names.
     */
    private void saveReportUrl(String url) {
        SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                                             SP_HONOR_REPORT_FILE_KEY, SP_HONOR_REPORT_URL_KEY, url);
        init(url);
        if (isPrintLog()) {
            HiAnalyticTools.enableLog(HiBoardAppUtils.getInstance().getAppContext(), LOG_LEVEL);
        }
    }

    private boolean isOpenLogByUser() {
        if(ConfigManager.getInstance().getStartSettingBoolean("reportLog")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The same oaid is stored under both type codes; the call is skipped while no instance exists.
     */
    public void setOaid(int firstType, int secondType, String oaid) {
        LogUtil.i(TAG, "setOaid oaid");
        if (null != mInstance) {
            mInstance.setOAID(firstType, oaid);
            mInstance.setOAID(secondType, oaid);
        }
    }

    public void initHiAnalyticsConf(String url) {
        // Returns at once; the instance exists only after the pool task has run, so an event
        // reported first goes through sureAnalyticsInstance instead.
        ThreadPoolManager.getInstance().submitRunnable(() -> updateReportUrl(this, url));
    }

    private HiAnalyticsConfig getConfigByUrl(String url) {
        HiAnalyticsConfig.Builder build = new HiAnalyticsConfig.Builder();
        build.setCollectURL(url);
        build.setChannel(RY_PACKAGE_NAME);
        // MCC/MNC collection is switched off for every config this builds.
        build.setEnableMccMnc(false);
        build.setUdid(TempUtil.getDeviceInfo().getDeviceId());
        HiAnalyticsConfig analyticsConfig = build.build();
        return analyticsConfig;
    }

    /**
     * 初始化荣耀上报SDK实例
     */
    public void init(String url) {
        // Both flags must be off to skip setup; either one alone is enough to continue.
        if(!ConfigManager.getInstance().getSwitchByType("simplified")
           && !Utils.getImprovementProgramBoolean()) {
            LogUtil.i(TAG, "initHiAnalyticsConf, return");
            return;
        }
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        // TextUtils.isEmpty is true for both null and "", so either falls back to the stored URL,
        // and to "" if nothing is stored.
        String reportUrl = TextUtils.isEmpty(url) ? PreferenceStore.getString(SP_HONOR_REPORT_FILE_KEY,
                           SP_HONOR_REPORT_URL_KEY, "") : url;
        if(isPrintLog()) {
            LogUtil.i(TAG, LogMessageBuilder.newBuilder("reportUrl : ")
                      .append(StringUtil.removeUrlHead(reportUrl))
                      .toString());
        }
        // Two separate config objects are built from the same URL, one for the operation config
        // and one for the maintenance config.
        final HiAnalyticsConfig config = getConfigByUrl(reportUrl);
        final HiAnalyticsConfig preConfig = getConfigByUrl(reportUrl);

        // The builder call depends on whether an instance is already registered under the tag.
        // Both branches set the same configs.
        mInstance = HiAnalyticsManager.getInstanceByTag(REPORT_PROCESS_TAG);
        if (mInstance == null) {
            HiAnalyticsInstance.Builder instanceBuilder = new HiAnalyticsInstance.Builder(context);
            instanceBuilder.setOperConf(config);
            instanceBuilder.setMaintConf(preConfig);
            mInstance = instanceBuilder.create(REPORT_PROCESS_TAG);
        } else {
            HiAnalyticsInstance.Builder instanceBuilder = new HiAnalyticsInstance.Builder(context);
            instanceBuilder.setOperConf(config);
            instanceBuilder.setMaintConf(preConfig);
            mInstance = instanceBuilder.refresh(REPORT_PROCESS_TAG);
        }

        // Guards against create or refresh returning no instance.
        if (null != mInstance) {
            mInstance.setAppid(RY_PACKAGE_NAME);
        }
    }

    private boolean isPrintLog() {
        return isOpenLogByUser();
    }

    /**
     * Converts the numeric id to its decimal string (1001 becomes "1001") and reuses the String
     * overload.
     */
    public void reportCommonEvent(int eventId, String eventMsg, int position) {
        reportCommonEvent(String.valueOf(eventId), eventMsg, position);
    }

    /**
     * Tries setup again on every call while mInstance is null, because an earlier init may have
     * returned at the switch check.
     */
    private void sureAnalyticsInstance() {
        if (null != mInstance) {
            return;
        }
        init("");
    }

    /**
     * position only appears in the log line; the event sent carries just eventId and eventMsg.
     */
    public void reportCommonEvent(String eventId, String eventMsg, int position) {
        sureAnalyticsInstance();
        Context mContext = HiBoardAppUtils.getInstance().getAppContext();
        if(isPrintLog()) LogPrinter.printLog(new StringBuilder().append("reportCommonEvent, string eventId1:")
                                                 .append(eventId).append(" type: ").append(position).append(",eventMsg:"),
                                             eventMsg, TAG);
        postEvent(mContext, eventId, eventMsg);

    }

    /**
     * Does not call sureAnalyticsInstance, so nothing is sent if no instance has been set up yet.
     */
    public void reportAllNow(int priority) {
        if (null != mInstance) {
            mInstance.onReport(priority);
        }
    }

    /**
     * Same flow as the message overload, but the event carries an ordered key-value map.
     */
    public void reportCommonEvent(String eventId, LinkedHashMap<String, String> eventMap, int position) {
        sureAnalyticsInstance();
        if (isPrintLog()) {
            LogUtil.i(TAG, "reportCommonEvent, string eventId:" + eventId + " type: " + position);
        }
        postEvent(eventId, eventMap);
    }

    private void postEvent(Context context, String eventId, String eventMsg) {
        LogUtil.d(TAG, "postEvent 1: " + eventId);
        if(null != mInstance) {
            mInstance.onEvent(context, eventId, eventMsg);
        }
    }

    private void postEvent(String eventId, LinkedHashMap<String, String> map) {
        LogUtil.d(TAG, "postEvent 2: " + eventId);
        if(null != mInstance) {
            mInstance.onEvent(eventId, map);
        }
    }
}
