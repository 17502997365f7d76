package unnamed

/**
 * App展示信息
 */
interface AppDisplayInfo {
    /**
     * 应用包名
     */
    val packageName: String

    /**
     * 应用名称
     */
    val label: String?
}
