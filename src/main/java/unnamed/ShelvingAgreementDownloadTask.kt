/*
 * Downloads a plugin package described by the given version info and relays download events to an
 * optional TaskStateListener. startDownload first checks that a download URL exists and deletes
 * any cached copy under the app storage root. It then registers a listener keyed by the request
 * key before the request is queued and started. The listener saves the plugin info on success and
 * unregisters itself after either success or error.
 */
package unnamed

import com.hihonor.hm.plugin.service.bean.PluginInfo
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO
import java.io.File

/**
 * 下架协议的插件下载任务
 */
class ShelvingAgreementDownloadTask(
    val pluginInfo: PluginVersionResultDTO<PluginInfo.UpdatePluginVersionInfo>,
    val callback: TaskStateListener?
) {

    companion object {
        private const val TAG = "DownloadShelvingAgreementPluginTask"
    }

    /**
     * Synchronized on this task; nothing is deleted when the storage root is null. The path, root
     * plus pluginNO, matches where startDownload saves the file.
     */
    @Synchronized
    fun clearCachedPlugin() {
        AppStorage.rootPath?.let {
            val target = File("$it/${pluginInfo.pluginNO}")
            if (target.exists()) {
                target.deleteRecursively()
            }
        }
    }

    fun startDownload() {
        if (hasDownloadUrl()) {
            clearCachedPlugin()
            // The non-null assertions rely on hasDownloadUrl having checked this same chain just
            // above.
            val downloadUrl = pluginInfo.updatePluginVersionInfo!!.fullPluginVersionInfo!!.downloadUrl
            var listener: DownloadListener2? = null
            try {
                val request = DownloadRequest.Builder()
                    .setFilePath(AppStorage.rootPath)
                    .setUrl(downloadUrl)
                    .setFileName(pluginInfo.pluginNO)
                    .build()
                val tag = request.key
                // The listener is registered before the tasks are added and started, and it is
                // kept so the catch block can unregister it if queuing throws.
                listener = addDownloadListener(tag)
                DownloadManager.getInstance()
                    .addTasks(request)
                    .startPendingTasks()
                LogUtils2.logInfo(TAG, "startDownload: $request")
            } catch (e: Throwable) {
                // Failures while building or queuing the request are logged, the listener is
                // removed, and the failure is reported with null download info.
                LogUtils2.logDebug(TAG, e.message)
                listener?.let { DownloadManager.getInstance().removeListener(it) }
                callback?.onFailed(null, e)
            }
        } else {
            LogUtils2.logInfo(TAG, "startDownload: plugin can't download")
            callback?.onFailed(null, Throwable("plugin can't download"))
        }
    }

    fun addDownloadListener(tag: String): DownloadListener2 {
        return object : DownloadListener2 {
            override fun getKey(): String {
                return tag
            }

            override fun onStart(info: DownloadInfo2?) {
                LogUtils2.logInfo(TAG, "Download onStart: ${GsonProvider.gson.toJson(info)}")
                callback?.onStart(info)
            }

            override fun onProgress(info: DownloadInfo2?) {
                LogUtils2.logInfo(TAG, "Download onProgress: ${GsonProvider.gson.toJson(info)}")
                callback?.onProgress(info)
            }

            override fun onSuccess(info: DownloadInfo2?) {
                LogUtils2.logInfo(TAG, "Download onSuccess: ${GsonProvider.gson.toJson(info)}")
                PluginInfoHelper.savePluginInfo(pluginInfo)
                // The plugin info is saved either way, but onSuccess is forwarded only when info
                // is non-null.
                info?.run { callback?.onSuccess(info) }
                DownloadManager.getInstance().removeListener(this)
            }

            override fun onError(info: DownloadInfo2?, error: Throwable?) {
                LogUtils2.logInfo(TAG, "Download onError: $error ${GsonProvider.gson.toJson(info)}")
                callback?.onFailed(info, error)
                DownloadManager.getInstance().removeListener(this)
            }

            /**
             * A pause is reported as onCancel, but the listener stays registered, unlike after
             * success or error.
             */
            override fun onPause(info: DownloadInfo2?) {
                LogUtils2.logInfo(TAG, "Download onStop: ${GsonProvider.gson.toJson(info)}")
                callback?.run { onCancel(info) }
            }
        }.also { DownloadManager.getInstance().addListener(it) }
    }

    fun hasDownloadUrl(): Boolean {
        // True only when the update info, the full version info and its download URL are all
        // non-null.
        return pluginInfo.updatePluginVersionInfo?.fullPluginVersionInfo?.downloadUrl != null
    }
}
