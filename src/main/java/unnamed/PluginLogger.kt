/*
 * Sends info, debug and error logs through one shared logger named PluginService, and switches its
 * output on or off.
 */
package unnamed

/**
 * 插件服务的日志工具。
 */
internal object PluginLogger {

    private val logger: ModuleLogger = ModuleLogger("PluginService")

    fun logInfo(tag: String, msg: String?) {
        // A null msg throws NullPointerException here before anything is logged.
        logger.info(tag, msg!!)
    }

    fun logDebug(tag: String, msg: String?) {
        logger.debug(tag, msg!!)
    }

    fun logError(tag: String, msg: String?, tr: Throwable?) {
        logger.error(tag, msg!!, tr)
    }

    fun setLoggable(debug: Boolean) {
        logger.setLoggable(debug)
    }
}
