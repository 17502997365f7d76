package unnamed

/**
 * 配置变化事件
 */
enum class ConfigEvent {
    /**
     * 配置更新事件
     */
    ON_UPDATE,

    /**
     * 深色模式变化事件
     */
    DARK_MODE
}
