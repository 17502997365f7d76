package unnamed

/**
 * Config监听器
 */
fun interface ConfigListener {
    /**
     * config更新
     */
    fun onConfigUpdated(configs: Map<String, List<String>>?)
}
