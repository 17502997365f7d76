/*
 * Pairs each entry with a configuration key and a default package name. Neither field is unique
 * across entries, so any lookup by key or by package must expect several matches.
 */
package unnamed

enum class FastAppType(

    /**配置键*/
    val configKey: String,

    /**默认打开包名*/
    val packageName: String,
) {

    PHOTOS(configKey = "default_fast_app_01", packageName = "com.hihonor.photos"),
    /**
     * BLUETOOTH, SETTING, ABOUT_PHONE, USER_ACCOUNT, WIFI and DARK_MODE all open the same settings
     * package.
     */
    BLUETOOTH(configKey = "default_fast_app_02", packageName = "com.android.settings"),
    CAMERA(configKey = "default_fast_app_03", packageName = "com.hihonor.camera"),
    MESSAGE(configKey = "default_fast_app_04", packageName = "com.hihonor.mms"),
    APP_MARKET(configKey = "default_fast_app_05", packageName = "com.hihonor.appmarket"),
    HONOR_SEARCH(configKey = "default_fast_app_06", packageName = "com.hihonor.search"),
    SOFT_UPDATE(configKey = "default_fast_app_07", packageName = "com.hihonor.ouc"),
    /**
     * PHONE and CONTACTS default to the same contacts package and differ only by configuration
     * key.
     */
    PHONE(configKey = "default_fast_app_08", packageName = "com.hihonor.contacts"),
    CONTACTS(configKey = "default_fast_app_09", packageName = "com.hihonor.contacts"),
    BROWSER(configKey = "default_fast_app_10", packageName = "com.huawei.browser"),
    SETTING(configKey = "default_fast_app_11", packageName = "com.android.settings"),
    HEALTHY_USE_PHONE(configKey = "default_fast_app_12", packageName = "com.hihonor.parentcontrol"),
    /**
     * W_SMART_VISION and N_SMART_VISION share configKey default_fast_app_13 and differ only in
     * package, so the key alone cannot tell them apart.
     */
    W_SMART_VISION(configKey = "default_fast_app_13", packageName = "com.huawei.scanner"),
    N_SMART_VISION(configKey = "default_fast_app_13", packageName = "com.hihonor.lens"),
    ABOUT_PHONE(configKey = "default_fast_app_14", packageName = "com.android.settings"),
    USER_ACCOUNT(configKey = "default_fast_app_15", packageName = "com.android.settings"),
    WIFI(configKey = "default_fast_app_16", packageName = "com.android.settings"),
    DARK_MODE(configKey = "default_fast_app_17", packageName = "com.android.settings");
}
