/*
 * Process-wide holder for the host application's context, a themed context, the caller's package
 * name and an app id, reached through one eagerly created instance. initAppInfo must run before
 * getAppContext or getThemeContext return anything but null, and other classes such as GlideUtils
 * read the context from here.
 */
package com.huawei.intelligent.component.library.base.util;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.platform.utils.PlatFormResourcesUtil;

@Keep
public class HiBoardAppUtils {
    public static final String TAG = "HiBoardAppUtils";

    public static final String SELF_PACKAGE = "com.huawei.intelligent";

    public static final String THEME_IDENIFIER = "androidhwext:style/Theme.Emui";

    /**
     * Created when the class loads, so getInstance needs no lock and simply returns this field.
     */
    public static HiBoardAppUtils sInstance = new HiBoardAppUtils();

    public Context sAppContext;

    public Context sThemeContext;

    public String appPackageName;

    public String weChatAppId;

    /**
     * 初始化执行服务的应用信息
     *
     * @param context        上下文
     * @param packageName    调用方包名
     * @param columnFunction 执行服务功能点
     */
    public void initAppInfo(Context context, String packageName, String columnFunction) {
        this.appPackageName = packageName;
        // The context is stored before the theme context is built, so both are set when
        // initAppInfo returns; context must not be null, because initThemeContext calls it
        // directly.
        this.sAppContext = context;
        initThemeContext(context);
    }

    /**
     * 主题容器初始化
     *
     * @param context 上下文
     */
    public void initThemeContext(Context context) {
        // resId stays 0 when the context has no resources or the lookup returns 0, and 0 selects
        // the plain context below.
        int resId = 0;
        if (context.getResources() != null) {
            resId = PlatFormResourcesUtil.getIdentifier(THEME_IDENIFIER);
        }
        // 未找到主题时直接使用传入的context
        if (resId == 0) {
            sThemeContext = context;
        } else {
            // 用context做主题包裹
            sThemeContext = new ContextThemeWrapper(context, resId);
        }
    }

    /**
     * getInstance
     *
     * @return HiBoardAppUtils instance
     */
    public static HiBoardAppUtils getInstance() {
        return sInstance;
    }

    /**
     * get application context
     *
     * @return context
     */
    public Context getAppContext() {
        return this.sAppContext;
    }

    /**
     * 获取执行服务的应用包名
     *
     * @return appPackageName
     */
    public String getAppPackageName() {
        return this.appPackageName;
    }

    /**
     * get application version
     *
     * @return AppVersion
     */
    public String getAppVersion() {
        return "1.0.2.325";
    }

    /**
     * 主题容器
     *
     * @return context
     */
    public Context getThemeContext() {
        return sThemeContext;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    /**
     * 传入包名判断是否是当前应用
     *
     * @return 是否是
     */
    public boolean isSelfApp() {
        // An exact, case-sensitive match that is false while appPackageName is still null.
        return SELF_PACKAGE.equals(appPackageName);
    }

    public void setWeChatAppId(String wXAppId) {
        this.weChatAppId = wXAppId;
    }
}
