/*
 * Enumerates the known services. Each constant pairs a distinct English key with a Chinese display
 * name for the UI.
 */
package unnamed

enum class ServiceType2(val key: String, val displayName: String) {
    MAGIC_HOME("MagicHome", "智慧空间"),
    MAGIC_HOME_DEBUG("MagicHomeDebug", "智慧空间Debug"),
    HONOR_HEALTH("HonorHealth", "运动健康"),
    MAGIC_MOBILE_SERVICE("MagicMobileService", "Acme基础服务"),
    MAGIC_QUICK_GAME("QuickGame", "Acme小游戏"),
    HN_PC_ENGINE_CLIENT("HnPcEngineClient", "Pc引擎"),
    CLOUD_MARKET_PLATFORM("CloudMarketPlatform", "云服务营销平台"),
    CEM_SDK("CemSDK", "用户体验调研平台"),
    HONOR_RESEARCH("HonorResearch", "Acme健康创新研究"),
    HONOR_CLOUD_GAME("HonorCloudGame", "Acme云游戏")
}
