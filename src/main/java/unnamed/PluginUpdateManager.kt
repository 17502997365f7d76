package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import com.google.gson.reflect.TypeToken
import com.hihonor.hm.plugin.service.bean.GetLatestPluginVersionReq
import com.hihonor.hm.plugin.service.bean.PluginInfo
import com.hihonor.hm.plugin.service.bean.PluginVersionReqInfo
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO
import com.hihonor.hm.plugin.service.bean.toDirectRequestDTO
import com.hihonor.hm.plugin.service.bean.toUpdatePluginDTO
import java.util.concurrent.Executors

/**
 * 插件更新管理器
 */
object PluginUpdateManager {
    /**
     * The tag is the simple name of this object's class.
     */
    private val TAG = PluginUpdateManager::class.java.simpleName

    /**
     * Gets tag.
     *
     * @return the tag
     */
    fun getTag(): String {
        return TAG
    }
    /**
     * Init 初始化插件更新管理器
     *
     * @param context 应用上下文，用于获取应用信息和初始化组件
     * @param config 插件服务配置
     */
    @JvmStatic
    fun init(context: Context, config: PluginServiceConfig) {
        // 初始化应用信息
        AppStorage.init(context, config)

        // 设置日志开关
        PluginLogger.setLoggable(AppStorage.isLoggable())

        // 初始化 SharedPreferences
        initPreferences(context)

        // 初始化API服务实例
        initApiService(context)

        // 初始化下载管理器
        initDownloader(context)
    }


    /**
     * Download plugins 批量下载插件
     * 下载单个或多个插件到本地存储目录
     *
     * @param pluginInfoList 插件信息响应列表，包含需要下载的插件信息
     */
    @JvmStatic
    fun downloadPlugins(pluginInfoList: List<PluginVersionResultDTO<out PluginInfo>>) {
        // With no listener, results and failures of these downloads are not reported.
        downloadPluginList(pluginInfoList,null)
    }

    /**
     * Query latest versions 查询并下载最新版本
     * 根据插件ID列表查询最新版本信息，并自动下载有效的插件
     *
     * @param pluginIdList 需要查询的插件ID列表
     * @param listener 任务状态监听器，用于接收下载进度和结果回调
     */
    @JvmStatic
    fun fetchLatestVersions(pluginIdList: List<String>, listener: TaskStateListener?) {
        queryLatestVersions(pluginIdList, object : ResultCallback2<List<PluginVersionResultDTO<PluginInfo>>> {
            override fun onSuccess(response: List<PluginVersionResultDTO<PluginInfo>>?) {
                // A null response is reported as a failure with no download info.
                if (response == null) {
                    listener?.onFailed(null, Throwable("plugin version result from plugin market is null"))
                    return
                }
                // Each entry is handled on its own, so one listener may get several success and
                // failure calls. Only code 20 starts a download.
                response.forEach { pluginInfo ->
                    when (pluginInfo.resultCode) {
                        20 -> {
                            downloadPlugin(pluginInfo, listener)
                        }
                        else -> {
                            listener?.onFailed(
                                null,
                                Throwable(pluginInfo.pluginNO + " return invalid plugin")
                            )
                        }
                    }
                }
            }
            /**
             * On error callback 错误回调
             * 当插件版本查询失败时调用此方法
             *
             */
            override fun onError(error: ErrorInfo2) {
                listener?.onFailed(null, Throwable(error.toString()))
            }
        })
    }

    /**
     * Fetch latest version 获取最新版本
     * 根据单个插件ID查询最新版本信息
     *
     * @param pluginId 插件ID
     * @param callback 版本查询回调，用于接收版本查询结果，可为null
     */
    @JvmStatic
    fun fetchLatestVersion(pluginId: String, callback: ResultCallback2<PluginVersionResultDTO<out PluginInfo>>?) {
        queryLatestVersions(
            listOf(pluginId),
            object : ResultCallback2<List<PluginVersionResultDTO<PluginInfo>>> {
                override fun onError(error: ErrorInfo2) {
                    callback?.onError(error)
                }

                override fun onSuccess(result: List<PluginVersionResultDTO<PluginInfo>>?) {
                    // Only the first entry is passed on, since a single ID was requested. A null
                    // list passes null to the callback.
                    callback?.onSuccess(result?.get(0))
                }
            }
        )
    }

    /**
     * Query latest versions 查询最新版本信息
     * 根据插件ID列表和本地版本号构建请求，使用默认参数查询
     *
     * @param pluginIdList 插件ID列表
     * @param callback 版本查询回调
     */
    @JvmStatic
    fun queryLatestVersions(
        pluginIdList: List<String>,
        callback: ResultCallback2<List<PluginVersionResultDTO<PluginInfo>>>?
    ) {
        // Each ID is paired with its locally stored version. A plugin that is not installed gives
        // null.
        requestLatestVersions(
            pluginIdList.map { PluginVersionReqInfo(it, PluginInfoHelper.getPluginVersionNo(it)) },
            callback
        )
    }

    /**
     * Request latest versions 请求最新版本信息
     * 查询多个插件的最新版本信息，并补全缺失的当前版本号
     *
     * @param pluginVersionInfoList 插件版本请求信息列表，包含需要查询的插件信息
     * @param callback 版本查询回调，用于接收查询结果和错误信息
     * @param platformName 平台名称
     * @param country 国家或地区
     * @param appVersion 应用版本号
     * @param appType 应用类型
     * @param osVersion 系统版本号
     * @param userId 用户ID
     * @param lastUpdateTime 最后更新时间
     */
    @JvmStatic
    @JvmOverloads
    fun requestLatestVersions(
        pluginVersionInfoList: List<PluginVersionReqInfo>,
        callback: ResultCallback2<List<PluginVersionResultDTO<PluginInfo>>>?,
        platformName: String = AppStorage.getPlatformName(),
        country: String = AppStorage.getCountry().orEmpty(),
        appVersion: String? = AppStorage.getAppVersion(),
        appType: Int = AppStorage.getAppType().code,
        osVersion: String = AppStorage.getOsVersion(),
        userId: Long = AppStorage.getUserId(),
        lastUpdateTime: Long? = AppStorage.getLastUpdateTime(),
    ) {
        // Failures go through onFailed, which passes them to the callback before logging them.
        asyncCall(onFailed = { error ->
            callback?.onError(error)
            PluginLogger.logDebug(TAG, "getLatestPluginVersion onFailed: $error")
        }) {
            // Entries with no current version are filled in place from local storage, so the
            // caller's request objects are changed. This also covers callers that skip
            // queryLatestVersions.
            pluginVersionInfoList.forEach { pluginVersionInfo ->
                if (pluginVersionInfo.currentPluginVersionNO == null) {
                    pluginVersionInfo.currentPluginVersionNO =
                        PluginInfoHelper.getPluginVersionNo(pluginVersionInfo.pluginNO)
                }
            }
            // The default arguments are read from AppStorage on every call, so AppStorage.init
            // must have run first.
            val request = GetLatestPluginVersionReq(
                /*platformName = */platformName,
                /*country = */country,
                /*appVersion = */appVersion,
                /*appType = */appType,
                /*osVersion = */osVersion,
                /*userId = */userId,
                /*lastUpdateTime = */lastUpdateTime,
                /*pluginVersionInfoList = */pluginVersionInfoList,
            )
            val apiService = ApiClientFactory.api
            // Without init the API client is absent. The callback then gets an error and no
            // request is sent.
            if (apiService == null) {
                callback?.onError(ErrorInfo2.createError("getLatestPluginVersion onFailed: apiService is not init"))
                PluginLogger.logDebug(TAG, "getLatestPluginVersion onFailed: apiService is not init")
                return@asyncCall
            }
            val updatePluginInfo = apiService.getLatestPluginVersion(request)
            // The response is serialized and parsed back so the list takes the callback's element
            // type. The same JSON string is logged.
            val resultListType = object : TypeToken<List<PluginVersionResultDTO<*>>>() {}.type
            val jsonStr = GsonProvider.getGson().toJson(updatePluginInfo)
            PluginLogger.logInfo(TAG, "getLatestPluginVersion onSuccess: $jsonStr")
            val resultList = GsonProvider.getGson()
                .fromJson<List<PluginVersionResultDTO<PluginInfo>>>(jsonStr, resultListType)

            callback?.onSuccess(resultList)
        }
    }

    /**
     * Download plugin 下载插件
     * 根据插件版本结果下载对应的插件
     *
     * @param pluginInfo 插件版本结果DTO，包含插件信息和版本号
     * @param listener 任务状态监听器，用于接收下载进度和结果回调
     */
    @JvmStatic
    fun downloadPlugin(pluginInfo: PluginVersionResultDTO<out PluginInfo>, listener: TaskStateListener?) {
        PluginLogger.logInfo(TAG, "request download plugin:" + pluginInfo.resultCode)
        // pluginNO must be non-null here, or the !! throws before any callback is made.
        val localPluginInfo =
            findLocalPlugin(pluginInfo.pluginNO!!) //本地可能已经有一个下载好的插件了，不用再次下载了
        PluginLogger.logInfo(TAG, "localPluginInfo plugin:" + localPluginInfo)
        if (localPluginInfo != null && pluginInfo.resultCode != 20) {
            PluginLogger.logInfo(
                TAG, "local has existed plugin:" + localPluginInfo.pluginNO
            )
            // A local copy overrides any server code other than 20, so the download is skipped.
            // This changes the caller's DTO.
            pluginInfo.resultCode = 10 //本地已有插件，不用下载，设置错误码为10
        }
        // Only code 20 continues to download. Every other code ends in one onFailed call with a
        // readable reason.
        when (pluginInfo.resultCode) {
            20 -> {
                //proceed， 表明插件可以更新，继续下载
            }
            else -> {
                //return this plugin version with error code
                val downloadInfo = DownloadInfo2()
                // Only code 10 carries the local plugin path, so the listener can use the copy
                // already on disk.
                if (pluginInfo.resultCode == 10) {
                    downloadInfo.path = getPluginDir(pluginInfo.pluginNO!!)
                }
                listener?.onFailed(
                    downloadInfo,
                    Throwable(
                        pluginInfo.pluginNO + " return invalid plugin reason: " + when (pluginInfo.resultCode) {
                            10 -> {
                                "插件已是最新版本，无需再次下载"
                            }

                            30 -> {
                                "版本号过低，请输入更高版本号"
                            }

                            40 -> {
                                "未找到适配的插件，请检查该插件是否已正式发布或者您在白名单中或者版本号是否过高"
                            }

                            41 -> {
                                "适配APP版本的插件已经下架，不在提供下载支持(保留，未启用"
                            }

                            else -> {
                                "插件无法下载：错误码" + pluginInfo.resultCode
                            }
                        }
                    )
                )
                return
            }

        }
        // The plugin type picks the DTO and the task. A type outside these four starts nothing and
        // never calls the listener.
        when (pluginInfo.pluginType) {
            AppType.APK.code -> {
                PluginDownloadTask(
                    pluginInfo.toUpdatePluginDTO(),listener
                ).startDownload()
            }

            AppType.H5.code -> {
                PluginDownloadTask(
                    pluginInfo.toDirectRequestDTO(),listener
                ).startDownload()
            }

            AppType.PROTOCOL.code, AppType.RN.code -> {
                ShelvingAgreementDownloadTask(
                    pluginInfo.toUpdatePluginDTO(),listener
                ).startDownload()
            }
        }
    }

    /**
     * Download plugin 下载插件
     * 根据插件版本结果下载对应的插件
     *
     * @param pluginInfoList 插件版本列表
     * @param listener 任务状态监听器，用于接收下载进度和结果回调
     */
    @JvmStatic
    fun downloadPluginList(
        pluginInfoList: List<PluginVersionResultDTO<out PluginInfo>>,
        listener: TaskStateListener? = null
    ) {
        // Entries are handled one after another, and a failure of one does not stop the rest.
        pluginInfoList.forEach {
            downloadPlugin(it,listener)
        }
    }


    /**
     * Download plugin by id 根据插件ID下载插件
     * 通过插件ID查询最新版本并下载
     *
     * @param pluginId 插件ID
     * @param listener 任务状态监听器，用于接收下载进度和结果回调
     */
    @JvmStatic
    fun downloadPluginById(
        pluginId: String,
        listener: TaskStateListener?
    ) {
        // This is the same path as fetchLatestVersions with a single ID.
        fetchLatestVersions(listOf(pluginId), listener)
    }


    /**
     * Gets plugin dir 获取插件目录路径
     * 根据插件ID获取插件的存储目录
     *
     * @param pluginId 插件ID
     * @return 插件目录路径
     */
    @JvmStatic
    fun getPluginDir(pluginId: String): String? {
        return PluginInfoHelper.getPluginPath(pluginId)
    }

    /**
     * Gets current version 获取插件当前版本号
     * 根据插件ID获取插件的当前版本号
     *
     * @param pluginId 插件ID
     * @return 插件版本号
     */
    @JvmStatic
    fun getCurrentVersion(pluginId: String): String? {
        return PluginInfoHelper.getPluginVersionNo(pluginId)
    }

    /**
     * Gets platform name 获取平台名称
     * 获取当前平台的名称，用于插件服务中的平台标识
     *
     * @return 平台名称
     */
    @JvmStatic
    fun getPlatformName(): String? {
        return AppStorage.getConfiguredPlatformName()
    }

    /**
     * Gets manager 获取下载管理器实例
     * 获取单例的下载管理器实例，用于管理插件下载任务
     *
     * @return 下载管理器实例
     */
    fun getManager() = managerLazy.value

    /**
     * Find local plugin 查找本地插件
     * 根据插件ID查找本地存储的插件信息
     *
     * @param pluginId 插件ID的字符串值
     * @return 本地插件版本结果DTO，如果不存在则返回null
     */
    @JvmStatic
    fun findLocalPlugin(pluginId: String): PluginVersionResultDTO<out PluginInfo>? {
        return PluginInfoHelper.getPluginVersion(pluginId)
    }

    /**
     * Check storage permission
     *
     * @param context the application context
     */
    fun checkStoragePermission(context: Context) {
        // Check if we're running on Android 11 (API 30) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For Android 11+, we need to use the new permission model
            if (!Environment.isExternalStorageManager()) {
                PluginLogger.logDebug(
                    TAG,
                    "No MANAGE_EXTERNAL_STORAGE permission"
                )
            }
        } else {
            // For older Android versions, use the old permission model
            val readPermission =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            val writePermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
                PluginLogger.logDebug(
                    TAG,
                    "No READ_EXTERNAL_STORAGE or WRITE_EXTERNAL_STORAGE permission"
                )
            }
        }
    }

    /**
     * On init complete
     */
    fun onInitComplete() {
    }


    /**
     * Init preferences
     *
     * @param context the application context
     */
    fun initPreferences(context: Context) {
        PluginInfoStore.init(context)
        PluginLogger.logInfo(TAG, "init SharedPreferencesUtils")
    }

    /**
     * Init api service 初始化API服务实例
     *
     * @param context 应用上下文
     */
    fun initApiService(context: Context) {
        // The API config comes from AppStorage, so AppStorage must already be initialized.
        ApiClientFactory.init(context, AppStorage.getApiConfig())
    }


    /**
     * Init downloader 初始化下载管理器
     * 配置并初始化下载管理器，并检查存储权限
     *
     * @param context 应用上下文，用于获取权限和初始化组件
     */
    fun initDownloader(context: Context) {
        // Downloads are given a fixed pool of four threads.
        val config = DownloadConfig.Builder()
            .enableSecurity(true) //使用安全策略
            .enableResume(true) //断点续传
            .followSystemPolicy(true) //遵循系统下载策略
            .setExecutor(
                Executors.newFixedThreadPool(
                    4
                )
            )
            .build()
        // The completion callback is onInitComplete, which does nothing.
        getManager().initDefault(context, config) { this.onInitComplete() }
        // Initialize advanced download settings
        DownloadRuntime.getInstance().init(context)
        // Missing storage permission is only logged here and never requested.
        checkStoragePermission(context)
    }


    /**
     * The DownloadManager instance is fetched on the first getManager call and then reused.
     */
    private val managerLazy = lazy {
        return@lazy DownloadManager.getInstance()
    }
}
