package unnamed

/**
 * 结果回调监听器2
 */
interface ResultListener2 {

    /**
     * 结果回调
     */
    fun onResult(config: LibraryConfigManager)

}
