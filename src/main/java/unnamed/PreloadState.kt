package unnamed

/**
 * 预加载状态
 */
enum class PreloadState {
    /**
     * 初始状态
     */
    INIT,
    /**
     * 预加载中
     */
    PRELOAD,
    
    /**
     * 预加载完成
     */
    COMPLETE,
    
    /**
     * 预加载失败
     */
    FAILED
}
