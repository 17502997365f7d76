/*
 * Process-wide holder for plugin preloading, created once from the application context by init and
 * fetched with getInstanceOrThrow. isPreloaded reads a per-URL boolean from the "PreLoadUrlFile"
 * preferences, so null or unknown URLs read as false. preloadPlugins asks PluginUpdateManager for
 * the latest versions and forwards success or failure to the caller's listener through
 * H5DownloadCallback.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 预加载manager对象
 *
 */
@SuppressLint(
    "StaticFieldLeak",
    "SetJavaScriptEnabled",
)
public class PreloadManager private constructor(
    private val appContext: Context,
) {

    private val urlFileLoaderLazy = lazy {
        SharedPreferencesHelper(appContext, "PreLoadUrlFile")
    }
    public val urlFileLoader: SharedPreferencesHelper by urlFileLoaderLazy
    private val pendingUrlsLazy = lazy { ConcurrentLinkedQueue<String>() }

    private val preloadRunning: AtomicBoolean = AtomicBoolean(false)
    public fun isPreloaded(url: String?): Boolean {
        val isPreloaded = urlFileLoader.getBoolean(url, false)
        return isPreloaded
    }

    /**
     * Only failure and success reach the listener; start, pause and cancel do nothing. A failure
     * passes the exception message, which may be null.
     */
    private class H5DownloadCallback(private val listener: FeedbackListener?) : TaskStateListener {
        override fun onStart(info: DownloadInfo2?) {
        }

        override fun onFailed(info: DownloadInfo2?, e: Throwable?) {
            listener?.onEvent(info?.fileName, PluginException(PluginException.DOWNLOAD_H5_PLUGIN_ERROR, e?.message))
        }

        override fun onSuccess(info: DownloadInfo2?) {
            listener?.onMessage(info?.fileName)
        }

        override fun onCancel(info: DownloadInfo2?) {
        }

        override fun onPause(info: DownloadInfo2?) {
        }
    }

    public fun preloadPlugins(pluginIds: List<String>, listener: FeedbackListener?) {
        PluginUpdateManager.fetchLatestVersions(pluginIds, H5DownloadCallback(listener))
    }

    public companion object {
        @Volatile
        @JvmStatic
        private var instance: PreloadManager? = null

        @JvmStatic
        public fun init(context: Context) {
            // Double-checked locking on the volatile field lets only the first init create the
            // instance. Later calls, even with another context, do nothing.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // Only the application context is kept, never the caller's own context.
                        instance = PreloadManager(context.applicationContext)
                    }
                }
            }
        }

        @JvmStatic
        public fun getInstanceOrThrow(): PreloadManager {
            // Calling this before init throws IllegalArgumentException.
            return instance ?: throw IllegalArgumentException("PreloadManager has not been initialized. Call init() first!")
        }
    }
}
