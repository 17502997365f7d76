/*
 * Read-only description of an app: package name, version code, install state and display name.
 */
package unnamed

interface AppInfo3 {
    /**
     * 应用包名
     */
    fun getPackageName(): String

    /**
     * 应用版本号
     */
    fun getVersionCode(): Long

    /**
     * 应用是否安装在设备上
     */
    fun isInstalled(): Boolean

    /**
     * 应用名
     */
    fun getAppName(): String
}
