/*
 * Finds pre-downloaded files by URL through a key-value store named PreDownLoadUrlFile, which maps
 * each URL to a LocalResInfo in JSON. getLocalResourceFile reads the entry, checks that the file
 * exists and has not expired, and schedules deleteResource for expired files. deleteResource
 * removes the file and then the store entry. The single instance lives in the companion, and init
 * must run before getInstance or requireInstance, which throw otherwise.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PreDownloadManager private constructor(private val context: Context) {

    /**
     * The store is created on first access, after init has supplied the application context.
     */
    val kvStore by lazy {
        SharedPreferencesHelper(context, "PreDownLoadUrlFile")
    }

    /**
     * The store entry is removed only when FileHelper.deleteFile reports success. A failed delete
     * keeps the entry, so a later lookup that still finds the expired file schedules the deletion
     * again.
     */
    fun deleteResource(resource: LocalResInfo) {
        val isDeleted = FileHelper.deleteFile(File(resource.absolutePath))
        if (isDeleted) {
            kvStore.remove(resource.url)
            ResourceLogger.info("PreDownloadHelper", "delete resource ${resource.absolutePath} success")
        } else {
            ResourceLogger.warn("PreDownloadHelper", "delete resource ${resource.absolutePath} failed")
        }
    }

    fun getLocalResourceFile(url: String): File? {
        // A missing URL gives the empty default, which Gson parses to null, so the let is skipped
        // and null is returned. Malformed JSON ends in the catch instead.
        val resourceInfoJson = kvStore.getString(url, "")
        return try {
            val resourceInfo = Gson().fromJson(resourceInfoJson, LocalResInfo::class.java)
            resourceInfo?.let {
                var file: File? = File(it.absolutePath)
                if (file?.exists() == true) {
                    if (it.isExpired()) {
                        ResourceLogger.info("PreDownloadHelper", "getLocalResourcePath: $url is expired")
                        // The deletion runs asynchronously, so the caller gets null at once even
                        // though the file may still exist for a moment.
                        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                            deleteResource(it)
                        }
                        file = null
                    } else {
                        ResourceLogger.info(
                            "PreDownloadHelper",
                            "getLocalResourceFile: $url get success: ${it}"
                        )
                    }
                } else {
                    // A missing file leaves its store entry in place; only expired files trigger
                    // removal.
                    ResourceLogger.info("PreDownloadHelper", "getLocalResourcePath: ${it.absolutePath} is not exist")
                    file = null
                }
                file
            }
        } catch (e: Exception) {
            ResourceLogger.error("PreDownloadHelper", "getLocalResourcePath: $url", e)
            null
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: PreDownloadManager? = null

        /** The manager that [init] created. */
        @JvmStatic
        fun getInstance(): PreDownloadManager =
            instance ?: throw IllegalStateException("PreDownloadManager.init has not been called")

        @JvmStatic
        fun init(context: Context) {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // The application context is kept so the long-lived singleton never holds
                        // an Activity.
                        instance = PreDownloadManager(context.applicationContext)
                    }
                }
            }
        }

        /**
         * Does the same as getInstance, but requireNotNull throws IllegalArgumentException instead
         * of IllegalStateException.
         */
        @JvmStatic
        val requireInstance: PreDownloadManager
            get() = requireNotNull(instance) { "PreDownloadManager has not been initialized. Call init() first!" }
    }
}
