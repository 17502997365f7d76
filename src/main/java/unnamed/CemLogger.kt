package unnamed

/**
 * All methods delegate to one shared SdkLogger tagged "CemSdk". JvmStatic lets Java call them
 * without INSTANCE.
 */
object CemLogger {

    private val logger = SdkLogger("CemSdk")

    /**
     * 设置是否开启调试日志。
     *
     * @param isDebug true 开启调试日志，false 关闭。
     */
    @JvmStatic
    fun setEnabled(isDebug: Boolean) {
        logger.setDebugEnabled(isDebug)
    }

    /**
     * 记录信息级别的日志。
     *
     * @param tag 日志标签。
     * @param msg 日志内容。
     */
    @JvmStatic
    fun info(tag: String, msg: String) {
        logger.info(tag, msg)
    }

    /**
     * 记录错误级别的日志。
     *
     * @param tag 日志标签。
     * @param msg 日志内容。
     */
    @JvmStatic
    fun error(tag: String, msg: String) {
        logger.error(tag, msg)
    }

    /**
     * 记录调试级别的日志。
     *
     * @param tag 日志标签。
     * @param msg 日志内容。
     */
    @JvmStatic
    fun debug(tag: String, msg: String) {
        logger.debug(tag, msg)
    }

    /**
     * 记录警告级别的日志。
     *
     * @param tag 日志标签。
     * @param msg 日志内容。
     */
    @JvmStatic
    fun warn(tag: String, msg: String) {
        logger.warn(tag, msg)
    }
}
