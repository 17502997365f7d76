/*
 * Static entry point of the short-play SDK: init stores the host's ShortPlayConfig in a shared
 * static field and then runs setup steps in order: logging, context holder, environment config
 * from an asset JSON, player engine, ad SDK, analytics and account listening. The getters read
 * that one static config and fall back to empty, false or null while it is absent, so they can be
 * called before init. Both play overloads put the detail, request id and a source value into an
 * intent for the detail activity, launched either from a caller activity or from the stored
 * application context. Account state comes in through IAccountConfig callbacks and a broadcast
 * receiver registered during init. stopService either reports the account or wipes cached account
 * data, depending on the login result.
 */
package com.hihonor.shortplay.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.init.HnAdConfig;
import com.hihonor.shortplay.broadcast.HonorAccountChangeReceiver;
import com.hihonor.shortplay.common.bean.TTEngineConfig;
import com.hihonor.shortplay.common.manager.ActivityManager;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.SharedPreferenceUtil;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.player.util.TTEngineUtil;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

import com.hihonor.shortplay.account.AccountInfoHolder;
import unnamed.AccountLoginStateCallback;
import unnamed.AccountReporter;
import unnamed.AccountStateHelper;
import unnamed.AdConfigManager;
import unnamed.AdCustomController;
import unnamed.AdRewardListener;
import unnamed.AnalyticsReporter;
import unnamed.CallbackTimeoutHelper;
import unnamed.EnvConfigHelper;
import unnamed.TaaIdGenerator;
import unnamed.TaaIdInitTask;

/**
 * 【短剧】短剧sdk对外接口类
 *
 */
@Keep
public class ShortPlaySDK {
    private static final String TAG = "ShortPlaySDK";

    /**
     * Shared config read by the getters and init steps; null until init or setAccountConfig runs,
     * and replaced by each init call.
     */
    private static ShortPlayConfig shortPlayConfig;

    /**
     * Ensures the player engine is attempted at most once per process; it is set to true before
     * the attempt, so a failing engine init is not retried by a later init call.
     */
    private static boolean engineInited = false;

    /**
     * Starts empty and changes only through setSessionId; getSessionId returns whatever was set
     * last.
     */
    private static String sessionId = "";

    /**
     * Created and registered once; being static, a repeated init call does not register a second
     * receiver.
     */
    private static HonorAccountChangeReceiver accountChangeReceiver;

    /**
     * 模块初始化接口，
     * 请放到{@link android.app.Application#onCreate}中调用。
     */
    public static void init(Application application, ShortPlayConfig config) {
        LogUtil.i(TAG, "init");
        if (null == application) {
            LogUtil.i(TAG, "application is null");
            return;
        }
        // Lifecycle tracking is registered before the config check, so it stays on even when init
        // returns early on a null config.
        application.registerActivityLifecycleCallbacks(
                ActivityManager.getInstance().getActivityLifecycleListener());
        if (null == config) {
            LogUtil.e(TAG, "init error, config is null");
            return;
        }
        // Init replaces any config stored earlier by setAccountConfig; an account config set
        // before init is carried over when the passed config has none.
        IAccountConfig previousAccountConfig =
                shortPlayConfig == null ? null : shortPlayConfig.getAccountConfig();
        shortPlayConfig = config;
        if (config.getAccountConfig() == null && previousAccountConfig != null) {
            config.setAccountConfig(previousAccountConfig);
        }

        // Each safeInit step logs and swallows its own failure, so a broken step does not stop the
        // ones after it.
        safeInit("LogUtil", () -> LogUtil.initLog("ShortPlaySDK-", getVersion()));
        safeInit("ContextHolder", () -> ContextHolder.init(application));
        safeInit("EnvConfigHelper", () -> {
            Map<String, String> configMap = EnvConfigHelper.configMap;
            LogUtil.i("EnvConfigHelper", "loadFromAssets");
            InputStream stream = null;
            try {
                // Reads the whole asset into one buffer sized by available(), decodes it as UTF-8
                // and passes the "keys" and "configs" sections on; optJSONObject yields null for a
                // missing section rather than throwing.
                stream = application.getAssets().open("short_play_env_config.json");
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                JSONObject root = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                JSONObject keys = root.optJSONObject("keys");
                JSONObject configs = root.optJSONObject("configs");
                // The five named keys are applied in this order and applyKeys runs last; a missing
                // asset or malformed JSON lands in the catch below and only gets logged.
                EnvConfigHelper.applyConfig(application, "key_server_api", keys, configs);
                EnvConfigHelper.applyConfig(application, "key_daily_video_app_id", keys, configs);
                EnvConfigHelper.applyConfig(application, "key_report", keys, configs);
                EnvConfigHelper.applyConfig(application, "key_ttsdk_license", keys, configs);
                EnvConfigHelper.applyConfig(application, "key_get_account_birthday", keys, configs);
                EnvConfigHelper.applyKeys(keys);
                LogUtil.i("EnvConfigHelper", "loadFromAssets successfully");
            } catch (Exception e) {
                LogUtil.e("EnvConfigHelper", "loadFromAssets failed", e);
            } finally {
                // The stream is closed whether or not parsing succeeded; an error while closing is
                // logged and ignored.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable e) {
                        LogUtil.e("EnvConfigHelper", "loadFromAssets close error", e);
                    }
                }
            }
        });

        // These steps read the static shortPlayConfig assigned above, so they must run after that
        // assignment.
        initTTEngin(application, config.getTtEngineConfig());
        initAdSDK(application);
        initHaSdk();
        initHonorAccount(application);
    }

    private static String getVersion() {
        return "3.0.0.303";
    }

    /**
     * Sdk初始化安全包装方法
     */
    private static void safeInit(String name, InitStep step) {
        // Catches Throwable rather than Exception, so Errors thrown by a step are logged too
        // instead of propagating into the host's Application.onCreate.
        try {
            step.run();
            LogUtil.i(TAG, "safeInit success: " + name);
        } catch (Throwable e) {
            LogUtil.e(TAG, "safeInit failed: " + name, e);
        }
    }

    /**
     * 停止短剧SDK服务：已登录时执行账号上报，未登录时清理账号相关缓存
     */
    public static void stopService() {
        // Both guards return quietly; without an account config there is no way to learn the login
        // state.
        if (null == shortPlayConfig) {
            LogUtil.i(TAG, "stopService, but shortPlayConfig is null ");
            return;
        }
        if (null == shortPlayConfig.getAccountConfig()) {
            LogUtil.i(TAG, "stopService, but accountConfig is null ");
            return;
        }
        LogUtil.i(TAG, "stopService");
        // All work happens inside the callback, so nothing is reported or cleared until the
        // account config calls result.
        shortPlayConfig.getAccountConfig().isLogin(new IGetLoginStateCallback() {
            @Override
            public void result(boolean isLogin, boolean isExemption) {
                LogUtil.i(TAG, "isLogin: " + isLogin);
                // Logged out means the in-memory holder, the account state and the account
                // SharedPreferences file are all reset, in that order.
                if (isLogin) {
                    AccountReporter reporter = new AccountReporter();
                    reporter.report();
                } else {
                    // 清理账号相关信息缓存
                    AccountInfoHolder.Holder.INSTANCE.clear();
                    AccountStateHelper.setAccount(null);
                    // 清理设置的账号相关信息
                    SharedPreferenceUtil.clear(ContextHolder.getContext(), "short_play_sdk_account_sp");
                }
            }

            @Override
            public void timeout() {
                // Timeout handling is delegated, passing this callback instance along.
                CallbackTimeoutHelper.handleTimeout(this);
            }
        });
    }

    /**
     * 获取短剧SDK当前版本的OriginName
     *
     * @return OriginName
     */
    public static String getOriginName() {
        // Returns an empty string rather than null before any config exists.
        if (shortPlayConfig == null) {
            return "";
        }
        return shortPlayConfig.getOriginName();
    }

    /**
     * 进入短剧播放接口，会进入独立播放器界面
     *
     * @param activity        跳转页面调用的activity
     * @param shortPlayDetail 短剧业务获取到的的详情实体类
     * @param reqId           请求id
     */
    public static void play(Activity activity, ShortPlayDetail shortPlayDetail, String reqId) {
        LogUtil.d(TAG, "play");
        // ContextHolder is filled during init, so a null context means init has not run; this
        // overload also needs a non-null activity.
        if (ContextHolder.getContext() == null) {
            LogUtil.e(TAG, "play,please initialize first");
            return;
        }
        if (EmptyUtils.isEmpty(shortPlayDetail)) {
            LogUtil.e(TAG, "play,shortPlayDetail is empty");
            return;
        }
        try {
            Intent intent = new Intent(ContextHolder.getContext(), ShortPlayDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The request id goes both onto the detail object and into a separate extra, and both
            // play overloads send the same source value 4.
            shortPlayDetail.setReqId(reqId);
            bundle.putSerializable("ShortPlayDetail", shortPlayDetail);
            bundle.putString("reqId", reqId);
            bundle.putInt("source", 4); // 传递来源
            intent.putExtras(bundle);
            // Launching from the caller's activity needs no task flags, unlike the context-based
            // overload below.
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "startActivitySafely Exception: ", e);
        }
    }

    /**
     * 进入短剧播放接口，会进入独立播放器界面
     *
     * @param shortPlayDetail 短剧业务获取到的的详情实体类
     * @param reqId           请求id
     */
    public static void play(ShortPlayDetail shortPlayDetail, String reqId) {
        LogUtil.d(TAG, "play");
        if (ContextHolder.getContext() == null) {
            LogUtil.e(TAG, "play,please initialize first");
            return;
        }

        if (EmptyUtils.isEmpty(shortPlayDetail)) {
            LogUtil.e(TAG, "play,shortPlayDetail is empty");
            return;
        }

        // 注意：如果活动启动不了，请检查ShortPlayDetailsActivity是否在AndroidManifest中注册
        try {
            Intent intent = new Intent(ContextHolder.getContext(), ShortPlayDetailsActivity.class);
            Bundle bundle = new Bundle();
            shortPlayDetail.setReqId(reqId);
            bundle.putSerializable("ShortPlayDetail", shortPlayDetail);
            bundle.putString("reqId", reqId);
            bundle.putInt("source", 4); // 传递来源
            // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK
            // also clears any existing task the activity would join before it starts.
            intent.putExtras(bundle);
            // 添加新任务栈的标志
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // 使用 ContextHolder 获取的 Context 启动 Activity
            ContextHolder.getContext().startActivity(intent);
        } catch(Exception e) {
            LogUtil.e(TAG, "startActivitySafely Exception: ", e);
        }
    }

    /**
     * 设置荣耀相关账号配置（没有则不设置）
     *
     * @param iAccountConfig 相关账号配置回调接口
     */
    public static void setAccountConfig(IAccountConfig iAccountConfig) {
        // Called before init, this creates an otherwise empty config; init later carries this
        // account config over when its own config has none.
        if (shortPlayConfig == null) {
            shortPlayConfig = new ShortPlayConfig();
        }
        shortPlayConfig.setAccountConfig(iAccountConfig);
    }

    /**
     * 获取用户配置的账号配置回调接口指向的实例对象（可能为空）
     *
     * @return 相关账号配置回调接口实例
     */
    public static IAccountConfig getAccountConfig() {
        if (shortPlayConfig == null) {
            return null;
        }
        return shortPlayConfig.getAccountConfig();
    }

    public static String getUuid() {
        // Each preference getter returns a neutral default (empty string or false) until a config
        // with an inner config is present.
        if (shortPlayConfig == null || shortPlayConfig.getConfig() == null) {
            return "";
        }
        return shortPlayConfig.getConfig().getUUID();
    }

    public static boolean isOpenPersonalizedRecom() {
        if (shortPlayConfig == null || shortPlayConfig.getConfig() == null) {
            return false;
        }
        return shortPlayConfig.getConfig().isOpenPersonalizedRecom();
    }

    public static boolean isOpenPersonalizedAD() {
        if (shortPlayConfig == null || shortPlayConfig.getConfig() == null) {
            return false;
        }
        return shortPlayConfig.getConfig().isOpenPersonalizedAD();
    }

    public static boolean isOpenExperiencePlanSwitch() {
        if (shortPlayConfig == null || shortPlayConfig.getConfig() == null) {
            return false;
        }
        return shortPlayConfig.getConfig().isOpenExperiencePlanSwitch();
    }

    private static void initTTEngin(Context context, TTEngineConfig config) {
        // Needs the static config set by init; when it is null, nothing happens.
        if (shortPlayConfig == null) {
            return;
        }
        // 不需要初始化播放器时跳过
        if (!shortPlayConfig.isNeedInitPlayer()) {
            LogUtil.i(TAG, "not need initTTEngin");
            return;
        }
        LogUtil.i(TAG, "initTTEngin");

        // The engine is only attempted while the network is connected; offline, the flag stays
        // false, so a later init call can try again.
        if (NetworkUtils.isConnected(context) && !engineInited) {
            LogUtil.i(TAG, "to initTTEngin");
            engineInited = true;
            safeInit("initTTEngin", () -> TTEngineUtil.initTTEngine(context, config));
        }
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    private static void initAdSDK(Context context) {
        if (null == shortPlayConfig) {
            return;
        }
        LogUtil.i(TAG, "initAdSDK, is need init ad: " + shortPlayConfig.isNeedInitAd());
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        boolean needInitAd = shortPlayConfig.isNeedInitAd();
        // The inner config is handed to AdConfigManager even when ads are off.
        adConfigManager.config = shortPlayConfig.getConfig();
        if (needInitAd) {
            // The ad SDK is built from the inner config's app id and key, single-process, with the
            // reward listener and custom controller both reading the same AdConfigManager.
            HnAds ads = HnAds.get();
            LogUtil.i("RewardAdManager", "building HnAdConfig");
            ads.init(context,
                    new HnAdConfig.Builder().setAppId(adConfigManager.config.getAdAppId())
                            .setAppKey(adConfigManager.config.getAdAppKey())
                            .setSupportMultiProcess(false)
                            .setRewardListener(new AdRewardListener(adConfigManager))
                            .setCustomController(new AdCustomController(adConfigManager))
                            .build());
        }
    }

    private static void initHaSdk() {
        LogUtil.i(TAG, "initHaSdk");
        // Runs regardless of any config flag.
        AnalyticsReporter.init();
    }

    /**
     * 初始化荣耀账号
     */
    private static void initHonorAccount(Context context) {
        if (null == shortPlayConfig) {
            return;
        }

        final boolean isLoggedIn = HonorAccountChangeReceiver.loggedIn;

        if (context != null) {
            // Both the login-state query and the receiver registration need a context; the query
            // is skipped when no account config is set.
            if (shortPlayConfig.getAccountConfig() != null) {
                shortPlayConfig.getAccountConfig().isLogin(new AccountLoginStateCallback());
            }
            if (accountChangeReceiver == null) {
                accountChangeReceiver = new HonorAccountChangeReceiver();
                IntentFilter filter = new IntentFilter();
                // Listens for anonymous login success, account state change and account removal
                // broadcasts.
                filter.addAction("com.hihonor.id.loginSuccess.anonymous");
                filter.addAction("com.hihonor.id.ACTION_ACCOUNT_STATE_CHANGE");
                filter.addAction("com.hihonor.id.ACTION_REMOVE_ACCOUNT");
                context.registerReceiver(accountChangeReceiver, filter);
            }
        }
        // Without preload support, the TAA id generation below is skipped, but the receiver
        // registered above stays active.
        if (!shortPlayConfig.isSupportPreLoad()) {
            LogUtil.e(TAG, "initHonorAccount, isPermissionAgreed is false");
            return;
        }
        LogUtil.i(TAG, "initHonorAccount");
        TaaIdGenerator taaIdGenerator = new TaaIdGenerator();
        // The generator runs on a worker thread, so init does not block the caller's thread.
        ThreadHelper.executeOnWork(new TaaIdInitTask(taaIdGenerator));
    }

    // SDK初始化步骤接口
    public interface InitStep {
        /**
         * One init action passed to safeInit; it declares no checked exceptions, so a step must
         * catch its own checked failures, as the asset loader does.
         */
        void run();
    }

    /**
     * 获取 OAID 接口 OAID：开放匿名设备标志符（Open Anonymous Device Identification）是移动智能终端的设备标识
     *
     * @return OAID（开放匿名设备标志符）
     */
    public static String getOaid() {
        // Returns a fixed constant instead of an empty value when the analytics reporter has no
        // OAID.
        return EmptyUtils.isEmpty(AnalyticsReporter.oaid) ? "123456789" : AnalyticsReporter.oaid;
    }

    /**
     * 从Activity管理栈中移除缓存的宿主activity
     *
     * @param activity 需要移除的activity
     */
    public static void clearCachedActivity(Activity activity) {
        LogUtil.i(TAG, "clearCachedActivity");
        // Delegates to the same ActivityManager whose lifecycle listener was registered in init.
        ActivityManager.getInstance().remove(activity);
    }

    /**
     * 清除缓存的宿主activity栈
     */
    public static void clearCachedStack() {
        LogUtil.i(TAG, "clearCachedStack");
        ActivityManager.getInstance().clearActivityStack();
    }

    /**
     * 获取短剧SDK配置
     *
     */
    public static ShortPlayConfig getShortPlayConfig() {
        // Returns null before init or setAccountConfig has run.
        return shortPlayConfig;
    }
}
