/*
 * Downloads one plugin package, checks it and reports each stage to an optional TaskStateListener.
 * startDownload checks canDownload, clears the old copy, builds a DownloadRequest into
 * AppStorage's path under the pluginNO name, registers a listener keyed by the request, then
 * queues and starts it. On success the listener verifies the file. Update info is checked by APK
 * signature. Direct-request info is checked by MD5, and an archive is then extracted in place
 * through moveAndUnzip. The plugin info is saved only when these pass. clearOldPlugin and
 * moveAndUnzip are synchronized on the task instance.
 */
package unnamed

import com.hihonor.hm.plugin.service.bean.PluginInfo
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/**
 * The subtype of pluginInfo.updatePluginVersionInfo picks both the download URL and the check run
 * after download; with a null callback, results are only logged.
 */
class PluginDownloadTask(
    val pluginInfo: PluginVersionResultDTO<out PluginInfo>,
    val callback: TaskStateListener?
) {

    /**
     * True only for update info whose full version info has a download URL, or for direct-request
     * info with unzipH5 of 0 and a non-null unzipH5Url; any other subtype gives false.
     */
    fun canDownload(): Boolean {
        val updatePluginVersionInfo = pluginInfo.updatePluginVersionInfo
        return if (updatePluginVersionInfo is PluginInfo.UpdatePluginVersionInfo) {
            updatePluginVersionInfo.fullPluginVersionInfo?.downloadUrl != null
        } else if (updatePluginVersionInfo is PluginInfo.DirectRequestPluginInfo) {
            updatePluginVersionInfo.unzipH5 == 0 && updatePluginVersionInfo.unzipH5Url != null
        } else {
            false
        }
    }

    @Synchronized
    fun clearOldPlugin() {
        // With no storage path nothing is deleted.
        val path = AppStorage.getPath() ?: return
        // The entry named by pluginNO under the storage path is where the new download is written,
        // so any old file or directory there is removed first.
        val file = File(path+"/"+pluginInfo.pluginNO)
        if(file.exists()){
            file.deleteRecursively()
        }
    }

    fun startDownload() {
        if (canDownload()) {
            clearOldPlugin()
            val updatePluginVersionInfo = pluginInfo.updatePluginVersionInfo
            val downloadUrl = if (updatePluginVersionInfo is PluginInfo.UpdatePluginVersionInfo) {
                updatePluginVersionInfo.fullPluginVersionInfo!!.downloadUrl
            } else if (updatePluginVersionInfo is PluginInfo.DirectRequestPluginInfo) {
                updatePluginVersionInfo.unzipH5Url
            } else {
                null
            }
            if (updatePluginVersionInfo is PluginInfo.DirectRequestPluginInfo && updatePluginVersionInfo.unzipH5 != 0) {
                PluginLogger.logInfo(TAG,"unsupported offline H5 package")
                return
            }
            // A null URL is only logged; the callback hears nothing.
            downloadUrl?.let {
                var listener: DownloadListener2? = null
                try {
                    val task = DownloadRequest.Builder()
                        .setFilePath(AppStorage.getPath())
                        .setUrl(it)
                        .setFileName(pluginInfo.pluginNO)
                        .build()
                    val taskId = task.key
                    // The listener, keyed by the request's key, is added before the task is queued
                    // and started, so no early event is missed.
                    listener = registerCallback(taskId)
                    DownloadManager.getInstance().addTasks(task).startPendingTasks()
                    PluginLogger.logInfo(TAG,"submit download: $task")
                } catch (e: Throwable) {
                    // Build or submit failures are logged, the listener is removed, and the
                    // failure is reported with null download info.
                    PluginLogger.logDebug(TAG, e.message)
                    // The listener is still null when building the request threw, and then there
                    // is nothing to remove.
                    listener?.let { DownloadManager.getInstance().removeListener(it) }
                    callback?.onFailed(null, e)
                }
            }?: PluginLogger.logInfo(TAG,"null downloadUrl")
        } else {
            PluginLogger.logInfo(TAG,"startDownload: plugin can't download")
            val e = Throwable("plugin can't download")
            // A plugin that cannot be downloaded is reported as a failure with no download info.
            callback?.onFailed(null, e)
        }
    }

    // Renames the archive to a temporary name, extracts it into the same directory, then deletes it.
    // An archive that cannot be extracted whole throws.
    @Synchronized
    @Throws(IOException::class)
    fun moveAndUnzip(zipFile: File?) {
        zipFile ?: return
        // The temporary name is the archive's name with the current milliseconds appended, which
        // frees the archive's own name in the target directory while it is read.
        val tmpFileName = zipFile.name + System.currentTimeMillis()
        // A failed rename returns without extracting or throwing.
        if (zipFile.renameFile(tmpFileName)) {
            val tmpPath = File(zipFile.parent, tmpFileName)
            val destDir = File(zipFile.parent!!)
            try {
                // Every entry is checked before any is written, so a rejected archive leaves the
                // directory untouched, and the finally block still deletes it.
                if (!entriesStayInside(tmpPath, destDir)) {
                    throw IOException("invalid archive entry path: ${zipFile.name}")
                }
                FileHashUtils.unzip(tmpPath, destDir)
            } finally {
                tmpPath.deleteFileSafely()
            }
        }
    }

    private fun entriesStayInside(archive: File, destDir: File): Boolean {
        val base = destDir.canonicalFile.toPath()
        return try {
            // Path.startsWith compares whole name elements. With base /d/p, entry a/b resolves to
            // /d/p/a/b and passes, while ../x resolves to /d/x and fails, as does ../p2/x.
            ZipFile(archive).use { zipFile ->
                zipFile.entries().asSequence().all { entry ->
                    File(base.toFile(), entry.name).canonicalFile.toPath().startsWith(base)
                }
            }
        } catch (e: IOException) {
            // An archive that cannot be opened or read counts as failing the check, so
            // moveAndUnzip throws for it.
            false
        }
    }

    /**
     * Returns a listener that has already been added to DownloadManager. It forwards events to
     * callback and removes itself after onError or onSuccess, while pause, progress and start keep
     * it registered.
     */
    fun registerCallback(taskId: String): DownloadListener2 {
        return object : DownloadListener2 {
            override fun onPause(v: DownloadInfo2?) {
                PluginLogger.logInfo(TAG,"Download onStop: ${GsonProvider.getGson().toJson(v)}")
                callback?.onPause(v)
            }

            override fun onError(v: DownloadInfo2?, e: Throwable?) {
                PluginLogger.logInfo(TAG,"Download onError: $e ${GsonProvider.getGson().toJson(v)}")
                callback?.onFailed(v, e)
                DownloadManager.getInstance().removeListener(this)
            }

            override fun onProgress(v: DownloadInfo2?) {
                PluginLogger.logInfo(TAG,"Download onProgress: ${GsonProvider.getGson().toJson(v)}")
                callback?.onProgress(v)
            }

            override fun onStart(v: DownloadInfo2?) {
                PluginLogger.logInfo(TAG,"Download onStart: ${GsonProvider.getGson().toJson(v)}")
                callback?.onStart(v)
            }

            override fun onSuccess(v: DownloadInfo2?) {
                PluginLogger.logInfo(TAG,"Download onSuccess: ${GsonProvider.getGson().toJson(v)}")
                // With null info nothing is checked or reported, but the listener is still removed
                // at the end.
                v?.let { downloadInfo ->
                    val dir = "${downloadInfo.fileDir}${downloadInfo.fileName}"

                    val updatePluginVersionInfo = pluginInfo.updatePluginVersionInfo
                    if (updatePluginVersionInfo is PluginInfo.UpdatePluginVersionInfo) {
                        val signature = updatePluginVersionInfo.fullPluginVersionInfo?.signature
                        val fileSignature = FileHashUtils.getApkSignature(File(dir))
                        // A null or differing APK signature removes the task, drops the plugin's
                        // record and reports failure; the info is saved only on a match.
                        if (fileSignature == null || fileSignature != signature) {
                            val errorMessage = "error signature：$fileSignature"
                            PluginLogger.logDebug(TAG,errorMessage)
                            DownloadManager.getInstance().removeTask(taskId, true)
                            pluginInfo.pluginNO?.let {
                                PluginInfoHelper.removePlugin(it)
                            }
                            callback?.onFailed(v, Throwable(errorMessage))
                        } else {
                            PluginInfoHelper.savePluginInfo(pluginInfo)
                            callback?.onSuccess(v)
                        }
                    } else if (updatePluginVersionInfo is PluginInfo.DirectRequestPluginInfo) {
                        val md5 = FileHashUtils.computeMd5(File(dir))
                        // The downloaded file's MD5 must equal signature; a mismatch removes the
                        // task but leaves the plugin record alone.
                        if (md5 == updatePluginVersionInfo.signature) {
                            PluginLogger.logInfo(TAG,"correct md5：$md5")
                            if (FileHashUtils.isArchiveFile(dir)) {
                                PluginLogger.logInfo(TAG,"unzipFile：$dir")
                                // Only archive files are extracted. Others are kept as downloaded.
                                // A failed extraction is reported and the plugin info is not saved.
                                try {
                                    moveAndUnzip(File(downloadInfo.fileDir, downloadInfo.fileName))
                                } catch (e: IOException) {
                                    callback?.onFailed(v, e)
                                    DownloadManager.getInstance().removeListener(this)
                                    // Because let is inline, this return leaves onSuccess itself
                                    // and skips the removal at the end, which is why the listener
                                    // is removed just above.
                                    return
                                }
                            }
                            // Plugin info is saved after a whole extraction, or when the file was
                            // not an archive.
                            PluginInfoHelper.savePluginInfo(pluginInfo)
                            callback?.onSuccess(v)
                        } else {
                            val errorMessage = "error md5：$md5 ${updatePluginVersionInfo.signature}"
                            PluginLogger.logDebug(TAG,errorMessage)
                            DownloadManager.getInstance().removeTask(taskId, true)
                            callback?.onFailed(v, Throwable(errorMessage))
                        }
                    } else {
                        // Any other info subtype is reported as a pause, not a success.
                        callback?.onPause(v)
                    }
                }
                DownloadManager.getInstance().removeListener(this)
            }

            override fun getKey(): String {
                return taskId
            }
        }.also { DownloadManager.getInstance().addListener(it) }
    }

    companion object {
        private const val TAG = "DownloadPluginTask"
    }
}
