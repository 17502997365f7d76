package unnamed

/**
 * 定义了一个具有设置监听器功能的接口。
 */
interface ListenerHolder {
    /**
     * 设置一个用于接收事件或数据的监听器回调函数。
     *
     * @param callback 监听器回调接口的实例。
     */
    fun setListener(callback: ListenerCallback)
}
