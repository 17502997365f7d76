/*
 * Singleton function object that exposes AndroidUtil2.supportsSmartClustering as a string flag.
 */
package unnamed

object ToggleStateProvider : () -> String {

    /**
     * 返回开关状态：支持时为"1"，否则为"0"。
     */
    override fun invoke(): String {
        return if (AndroidUtil2.supportsSmartClustering()) "1" else "0"
    }
}
