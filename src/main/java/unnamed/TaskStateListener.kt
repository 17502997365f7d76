package unnamed

/**
 * 监听下载（安装）状态
 */
interface TaskStateListener {

    /**
     * 开始下载
     */
    fun onStart(taskInfo: DownloadInfo2?)

    /**
     * 失败
     */
    fun onFailed(taskInfo: DownloadInfo2?, e: Throwable?);

    /**
     * 成功
     */
    fun onSuccess(taskInfo: DownloadInfo2?);

    /**
     * 下载取消
     */
    fun onCancel(taskInfo: DownloadInfo2?);

    /**
     * 下载暂停
     */
    fun onPause(taskInfo: DownloadInfo2?);

    /**
     * 下载进度
     */
    fun onProgress(taskInfo: DownloadInfo2?) {}

}
