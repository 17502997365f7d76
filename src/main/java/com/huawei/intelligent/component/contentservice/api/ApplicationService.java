/*
 * Handles start-up and configuration hooks for the content component. startApp validates its
 * arguments and then initializes a sequence of helper singletons with the host's package, version
 * and start settings. onConfigurationChanged stores the new configuration under a shared lock. The
 * static killProcess lets the component end its own process, but only when the pid checks pass.
 */
package com.huawei.intelligent.component.contentservice.api;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.ContentComponentHolder;
import com.huawei.intelligent.component.contentservice.ContentInitHelper;
import com.huawei.intelligent.component.contentservice.ContextAwareModule;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.library.base.constant.BaseConstant;
import com.huawei.intelligent.component.library.base.util.EnviromentUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.PerformanceCalculator;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.util.Map;

import unnamed.LogMessageBuilder;

/**
 * ApplicationService
 *
 */
public class ApplicationService implements ApplicationServiceInterface {
    public static final String TAG = "ApplicationService";

    /**
     * Guards the write of the configuration into ScreenUiUtils; in this class only
     * onConfigurationChanged takes it.
     */
    public static final Object LOCK = new Object();

    // 字体比例阈值
    public static final float FONT_SCALE_THRESHOLD = 0.01f;

    /**
     * kill 资讯进程
     *
     * @param context context
     * @return true = 成功 false = 失败
     */
    public static boolean killProcess(Context context, String processName) {
        // The first check passes only if the host package's process resolves to a nonzero pid
        // equal to the caller's pid, which means the call is running inside that process. For
        // example, with our pid 1234, a lookup of 1234 continues, while a lookup of 0 or of 5678
        // logs and returns false.
        int iPid = Utils.getProcessPid(context,
                BaseConstant.HIBOARD_PAKAGENAME);
        if (iPid == 0 || iPid != android.os.Process.myPid()) {
            LogUtil.i(TAG, "kill process fail");
            return false;
        }

        // The named process must also resolve to the caller's own pid, so the only process this
        // method can kill is the current one. This second failure returns false without logging.
        int processId = Utils
                .getProcessPid(context, processName);
        if (processId == 0 || processId != android.os.Process.myPid()) {
            return false;
        }
        LogUtil.i(TAG, "kill process, name = " + processName + ", id = " + processId);
        // Because processId equals myPid, this terminates the calling process itself.
        android.os.Process.killProcess(processId);
        return true;
    }

    @Override
    public boolean onConfigurationChanged(Context context, Configuration config) {
        // A null context or configuration returns false and leaves the stored configuration
        // unchanged.
        if (context == null || config == null) {
            LogUtil.e(TAG, "onConfigurationChanged param is null");
            return false;
        }
        LogUtil.i(TAG, "onConfigurationChanged");
        synchronized (LOCK) {
            ScreenUiUtils.setConfig(config);
        }
        return true;
    }

    @Override
    public boolean startApp(Context context, String appPackage, String appVersionName,
        Map<String, String> startSettings) {
        if (TextUtils.isEmpty(appPackage) || context == null) {
            LogUtil.e(TAG, "startApp param error");
            return false;
        }

        // Initialization runs in a fixed order: the content init helper, performance monitoring,
        // app info from appPackage and appVersionName, start settings, then process info. An empty
        // package name or a null context returns false before any of these steps run.
        ContentInitHelper.getInstance().init(context);
        // 初始化性能监控
        PerformanceCalculator.getInstance().init();
        HiBoardAppUtils.getInstance().initAppInfo(context, appPackage, appVersionName);
        ConfigManager.getInstance().initStartSetting(startSettings);
        EnviromentUtil.initProcessInfo(context);

        // If no component is registered, its init is skipped and startApp still returns true.
        ContextAwareModule contextAwareModule = ContentComponentHolder.getComponent();
        if (contextAwareModule != null) {
            contextAwareModule.init(context);
        }

        // Reads the version back from HiBoardAppUtils only after initAppInfo has been given
        // appVersionName, so this log must stay below that call.
        LogUtil.i(TAG, LogMessageBuilder.create("startApp SdkVersionCode：")
                .append(HiBoardAppUtils.getInstance().getAppVersion())
                .toString());
        return true;
    }
}
