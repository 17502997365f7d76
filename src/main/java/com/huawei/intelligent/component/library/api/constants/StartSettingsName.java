package com.huawei.intelligent.component.library.api.constants;

/**
 * StartSettingsName
 */
public interface StartSettingsName {

    /**
     * 厂商国家标志配置
     */
    String HW_VIDEO = "hwVideo";

    /**
     * 微信APP ID
     */
    String WECHAT_APP_ID = "weChatAppId";

    /**
     * 启用DEBUG LOG
     */
    String LOG_D_SWITCH = "logDSwitch";

    /**
     * 强制深色模式
     */
    String FORCE_DARK_MODE = "forceDarkMode";

    /**
     * 是否主动上报日志
     */
    String REPORT_LOG = "reportLog";


}
