package unnamed

/**
 * 事件回调接口
 */
interface EventCallback {
    /**
     * 事件回调
     * 
     * @param event 事件内容
     */
    fun onEvent(event: PackageChangeEvent)
}
