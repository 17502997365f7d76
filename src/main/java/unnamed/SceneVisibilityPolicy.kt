package unnamed

/**
 * 场景可见与启用状态接口。
 */
interface SceneVisibilityPolicy : suspend (Boolean) -> Unit {

    val isShowing: Boolean

    /**
     * 场景是否启用。
     */
    val isEnabled: Boolean

    /**
     * 默认返回 false。
     */
    fun shouldSkipScene(): Boolean {
        // Implementations that do not override this never skip the scene.
        return false
    }
}
