package unnamed

/**
 * 页面操作监听器接口
 */
interface PageActionListener {
    /**
     * 显示消息
     */
    fun showMessage(msg: String)

    /**
     * 取消操作
     */
    fun onCancel()

    /**
     * 忽略/丢弃操作
     */
    fun onDismiss()

    /**
     * 重试操作
     */
    fun onRetry()

    /**
     * 设置加载状态
     */
    fun setLoading(loading: Boolean)

    /**
     * 进度变化回调
     */
    fun onProgressChanged(percentage: Int)
}
