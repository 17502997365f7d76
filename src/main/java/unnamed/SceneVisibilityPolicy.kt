/*
 * Contract that is itself a suspend function from Boolean to optional ad resource data, plus scene
 * state checks.
 */
package unnamed

/**
 * 场景可见与启用状态接口。
 */
interface SceneVisibilityPolicy : suspend (Boolean) -> HosHotFolderAdResourcesData? {

    fun isSceneShowing(): Boolean

    /**
     * 场景是否启用。
     */
    fun isSceneEnabled(): Boolean

    /**
     * 默认返回 false。
     */
    fun shouldSkipScene(): Boolean {
        return false
    }
}
