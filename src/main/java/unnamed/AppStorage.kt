package unnamed

import android.content.Context
import android.os.Build
import java.io.File

/**
 * The plugin service's settings, as PluginUpdateManager.init hands them in: the platform, the
 * server environment, the app's version, country, OS version and user, the log and GRS switches,
 * and the folder that plugins are downloaded to (the configured root, else the app's
 * files/plugin folder).
 */
object AppStorage {
    private var config: PluginServiceConfig? = null
    private var defaultRoot: String? = null

    fun init(context: Context, config: PluginServiceConfig) {
        this.config = config
        defaultRoot = File(context.applicationContext.filesDir, "plugin").absolutePath
    }

    fun isLoggable(): Boolean = config?.logEnabled == true

    fun isGrsEnabled(): Boolean = config?.enableGRS == true

    /** The server environment of the plugin API, production unless configured. */
    fun getApiConfig(): Environment2 = config?.env ?: Environment2.PRO

    fun getConfiguredPlatformName(): String? = config?.platform

    fun getPlatformName(): String = config?.platform.orEmpty()

    fun getCountry(): String? = config?.country

    fun getAppVersion(): String? = config?.appVersion?.toString()

    /** The host asking for plugins is an APK. */
    fun getAppType(): AppType = AppType.APK

    fun getOsVersion(): String = config?.osVersion ?: Build.VERSION.RELEASE

    /** The signed-in user's id, null when none is configured. */
    @get:JvmName("userIdOrNull")
    val userId: Long?
        get() = config?.userHonorId

    fun getUserId(): Long = userId ?: 0L

    /** The time of the last plugin update, none kept: every request asks for the latest. */
    fun getLastUpdateTime(): Long? = null

    /** The folder that plugins are downloaded to. */
    val rootPath: String?
        get() = config?.rootPath ?: defaultRoot

    fun getPath(): String? = rootPath

    /** The plugin folder with a trailing separator, for "folder + id" paths. */
    fun getPluginDirPath(): String? = rootPath?.let { if (it.endsWith(File.separator)) it else it + File.separator }
}
