/*
 * Returns the fixed version 1.9.22 as a Version value.
 */
package unnamed

object VersionInfo {
    /**
     * 获取当前版本
     *
     * @return 当前版本，当前版本为1.9.22。
     */
    @JvmStatic
    fun currentVersion(): Version {
        return Version(1, 9, 22)
    }
}
