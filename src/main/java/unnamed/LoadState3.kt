package unnamed

/**
 * Declaration order fixes ordinals; INIT is the state before any load starts.
 */
enum class LoadState3() {
    INIT,       // 初始状态
    PRELOAD,    // 预加载中
    COMPLETE,   // 加载完成
    FAILED      // 加载失败
}
