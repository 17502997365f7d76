/*
 * Checks once whether android.os.Build can load, then caches that answer.
 */
package unnamed

object BuildChecker {
    private val IS_ANDROID_BUILD: Boolean = runCatching {
        Class.forName("android.os.Build")
    }.isSuccess

    // 返回缓存的结果
    fun isAndroidBuild(): Boolean = IS_ANDROID_BUILD
}
