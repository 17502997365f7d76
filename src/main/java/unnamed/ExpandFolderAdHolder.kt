/*
 * Creates the folder-expansion component on the first call and returns that same cached instance
 * on every later call.
 */
package unnamed

/**
 * 文件夹的卡片广告缓存
 */
object ExpandFolderAdHolder {

    private var cachedComponent: FolderExpandListener? = null

    /**
     * 获取可插入文件夹的卡片广告容器
     */
    fun getComponent(): FolderExpandListener {
        var component = cachedComponent
        if (component == null) {
            component = ExpandFolderComponentFactory.create()
            // 缓存储存
            cachedComponent = component
        }
        return component
    }
}
