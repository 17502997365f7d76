package unnamed

/**
 * 平台类型，区分当前应用程序针对的平台类型
 */
enum class PlatformType(val code: String) {
    /**
     * 投放广告的平台
     */
    AD_PLATFORM("honor_ad_platform"),

    /**
     * 运营平台
     */
    OPERATION("operation"),

    /**
     * 第三方应用平台
     */
    THIRD_PARTY("third_party");

}
