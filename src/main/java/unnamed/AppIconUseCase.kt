/*
 * Loads, caches, saves and removes app icon bitmaps for folders of cards, using an in-memory cache
 * repository, icon files on disk, the package manager and remote download sources. The folder-list
 * entry point picks the cards that need icons and loads up to a per-folder quota right away. That
 * happens sequentially, with one async block per folder, or folder by folder with a callback; the
 * rest goes to a launched coroutine. Installed cards (create time above zero) go through
 * loadAppIcon and the rest through loadDownloadOrBusinessIcon. Both try the memory cache, then a
 * file, then a fresh source, and write what they fetch back to the cache and to disk. The removal
 * and clear methods change the same memory cache and icon directories.
 */
package unnamed

import dagger.Lazy
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Holds no state of its own besides the three injected repositories; every cache, database and
 * file effect goes through them or through AndroidUtil3 and AppDirectories.
 */
@NBSInstrumented
class AppIconUseCase {
    /**
     * Memory icon cache keyed by icon hash key or download title. get() on the dagger Lazy creates
     * the repository on first use and returns the same instance afterwards. Because the field is
     * lateinit, any call made before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var appIconRepository: Lazy<AppIconRepository>

    /**
     * Used only to write a changed card back when an installed icon is loaded with isUpdateDB set,
     * which happens on the folder loading path.
     */
    @Inject
    lateinit var localAppResourceRepository: Lazy<LocalAppResourceRepository>

    /**
     * Backs the business icon methods and getBusinessAppIcon; entries are addressed by package
     * name plus a URL or icon path.
     */
    @Inject
    lateinit var businessAppIconRepository: Lazy<BitmapLoader>

    /**
     * Returns once each folder's quota is loaded. The remaining cards load in a coroutine launched
     * in coroutineScope, so completion is signalled by doAfterLoadFolderListFinishCallback and not
     * by this return. loadCountPerFolder must be zero or more, because take and drop throw
     * IllegalArgumentException on a negative count.
     */
    suspend fun loadIconResourcesByFolderList(
        coroutineScope: CoroutineScope,
        isReplaceIcon: Boolean,
        folderResources: List<CardShelfState>,
        iconHashKeys: List<String>,
        loadCountPerFolder: Int,
        folderFirstGetAppIcon: Boolean,
        doAfterFolderLoadFinishCallback: (suspend (index: Int) -> Unit)?,
        doAfterLoadFolderListFinishCallback: (suspend () -> Unit)?,
    ) {
        // 分类内的图标加载策略是：
        // 首次：全部加载，其他次：先获取需要加载图标的应用列表，再批量加载(如果是残缺机型则为单线程进行图标加载)。
        val isFirstGetAppIconList = AppResourceRefreshUtils.isFirstGetAppIconList()
        // isFirstGetAppIconList equal to 1 marks the first load since the flag was last cleared.
        // In that case every card is loaded, without filtering, and the launched tail resets the
        // flag to 0.
        Logger.d(
            "AppIconUseCase",
            "loadIconResourcesByFolderList folderResources: ${folderResources.size}, loadCountPerFolder: $loadCountPerFolder isFirstGetAppIconList: $isFirstGetAppIconList isReplaceOld $isReplaceIcon",
        )
        // One snapshot of the memory cache is reused for every folder. Icons cached while this
        // call runs therefore do not change which cards are filtered in.
        val localIconCacheMap = appIconRepository.get().getAll()
        // 用于记录加载完成的app资源
        val appResourcesFinishLoadIcon = CopyOnWriteArrayList<AppResource2>()
        // Only the folderFirstGetAppIcon branch below calls doAfterFolderLoadFinishCallback; the
        // single-task and multi-task paths never call it.
        if (!folderFirstGetAppIcon) {
            // Devices for which isSpecialEquipment is true load folders one after another; the
            // rest start one async block per folder and wait for all of them.
            if (AndroidUtil3.isSpecialEquipment()) {
                loadIconBySingleTask(
                    folderResources,
                    isFirstGetAppIconList,
                    isReplaceIcon,
                    iconHashKeys,
                    localIconCacheMap,
                    loadCountPerFolder,
                    appResourcesFinishLoadIcon,
                )
            } else {
                loadIconByMultiTask(
                    coroutineScope,
                    folderResources,
                    isFirstGetAppIconList,
                    isReplaceIcon,
                    iconHashKeys,
                    localIconCacheMap,
                    loadCountPerFolder,
                    appResourcesFinishLoadIcon,
                )
            }
        } else {
            folderResources.forEachIndexed { index, folder ->
                val appResources =
                    when {
                        // Order matters: the first-load flag overrides replace mode, and replace
                        // mode skips the cache and file checks of filterNeedLoadResources
                        // entirely.
                        isFirstGetAppIconList == 1 -> {
                            folder.cards
                        }

                        isReplaceIcon -> {
                            if (iconHashKeys.isEmpty()) {
                                folder.cards
                            } else {
                                // Replace mode keeps only the cards whose icon URL is not in
                                // iconHashKeys. For example, keys [a] with cards whose URLs are a,
                                // b and c leave b and c.
                                folder.cards.filterNot { appResource ->
                                    iconHashKeys.contains(appResource.getIconUrl())
                                }
                            }
                        }

                        else -> {
                            // Normal refresh keeps only the cards whose key or file is missing,
                            // judged against the snapshot taken above.
                            filterNeedLoadResources(folder.cards, localIconCacheMap)
                        }
                    }
                // 每次刷新有一个限制量
                val filteredAppResources = appResources.take(loadCountPerFolder)
                loadIconResourcesByFolder(
                    isReplaceIcon,
                    filteredAppResources,
                )
                val notFilterAppResources =
                    appResources.drop(loadCountPerFolder)
                // Deferred cards from every folder end up in one list, which the launched
                // coroutine loads in a single pass.
                appResourcesFinishLoadIcon.addAll(notFilterAppResources)
                // Runs after this folder's quota is loaded, so the caller can refresh one folder
                // before the next folder starts.
                doAfterFolderLoadFinishCallback?.invoke(index)
            }
        }
        // 加载剩余未加载图标的应用
        coroutineScope.launch {
            if (isFirstGetAppIconList == 1) {
                // Cleared only here, so an exception thrown before this point leaves the next call
                // still treated as a first load.
                AppResourceRefreshUtils.setFirstGetAppIconList(0)
            }
            loadIconResourcesByFolder(isReplaceIcon, appResourcesFinishLoadIcon)
            doAfterLoadFolderListFinishCallback?.invoke()
        }
    }

    /**
     * Returns, in input order, the cards whose icon must be fetched again. Each card is added at
     * most once, because each branch adds through a single if/else-if chain.
     */
    private fun filterNeedLoadResources(
        appResources: List<AppResource2>,
        localIconCacheMap: Map<String, Bitmap>,
    ): List<AppResource2> {
        val appResourcesNeedLoad = mutableListOf<AppResource2>()
        appResources.forEach { appResource ->
            if (appResource.getCreateTime() > 0) {
                val iconResourcesInstalled = appResource
                val appIconHashKey = iconResourcesInstalled.getIconUrl().orEmpty()
                val appIconFileDirPath = iconResourcesInstalled.getDisplayName()
                if (appIconHashKey.isEmpty()) {
                    Logger.i(
                        "AppIconUseCase",
                        "isNeedLoadDrawableInfoAndUpdate install app:${appResource.appName()} appIconHashKey is Empty",
                    )
                    appResourcesNeedLoad.add(appResource)
                } else if (!localIconCacheMap.containsKey(appIconHashKey)) {
                    Logger.d(
                        "AppIconUseCase",
                        "isNeedLoadDrawableInfoAndUpdate install app=" +
                            appResource.appName() + " appIconHashKey=$appIconHashKey" + " is notExist",
                    )
                    appResourcesNeedLoad.add(appResource)
                } else if (!File(appIconFileDirPath).exists()) {
                    Logger.d(
                        "AppIconUseCase",
                        "isNeedLoadDrawableInfoAndUpdate install app=" +
                            appResource.appName() + " appIconFileDirPath:$appIconFileDirPath" + " file not exist",
                    )
                    appResourcesNeedLoad.add(appResource)
                }
            } else {
                // Card that is not installed: it is keyed by its download title instead of the
                // icon hash key.
                val iconResourcesNotInstalled = appResource
                val downloadFileName = iconResourcesNotInstalled.getExtra()?.getTitle()
                val downloadFileDirPath = iconResourcesNotInstalled.getDisplayName()
                // A null or empty title skips the cache test, so only the file-existence check can
                // select such a card.
                if (!downloadFileName.isNullOrEmpty() && !localIconCacheMap.containsKey(downloadFileName)) {
                    Logger.d(
                        "AppIconUseCase",
                        "isNeedLoadDrawableInfoAndUpdate download app=" +
                            appResource.appName() + " downloadFileName=$downloadFileName invalid",
                    )
                    appResourcesNeedLoad.add(appResource)
                } else if (!File(downloadFileDirPath).exists()) {
                    Logger.i(
                        "AppIconUseCase",
                        "isNeedLoadDrawableInfoAndUpdate download file not exist app:" +
                            appResource.appName() + " appIconFileDirPath:$downloadFileDirPath",
                    )
                    appResourcesNeedLoad.add(appResource)
                }
            }
        }
        return appResourcesNeedLoad
    }

    /**
     * Reloads one card only when filterNeedLoadResources reports it stale. It never uses replace
     * mode and never writes the card back to the database.
     */
    suspend fun loadSingleAppIconResource(appResource: AppResource2) {
        // 获取所有图标缓存
        val oldLocalIconResources = appIconRepository.get().getAll()
        val diffAppResourceList = filterNeedLoadResources(listOf(appResource), oldLocalIconResources)
        // A card that is still fresh returns here without touching the cache, files or database.
        if (diffAppResourceList.isEmpty()) {
            Logger.i("AppIconUseCase", "loadSingleAppIconResource diffAppResourceList size is empty, so return.")
            return
        }
        for (diffAppResource in diffAppResourceList) {
            if (diffAppResource.getCreateTime() > 0) {
                val iconResourcesInstalled = diffAppResource
                val intent = iconResourcesInstalled.getIntentAction()
                // Installed cards without an intent action are skipped, the same rule
                // loadIconResourcesByFolder applies.
                if (intent.isNullOrEmpty()) {
                    Logger.i(
                        "AppIconUseCase",
                        "loadSingleAppIconResource intent is null or empty ${diffAppResource.appName()}",
                    )
                    continue
                }
                val isUpdateDB = false
                // With isUpdateDB false the cache and file are refreshed, but
                // localAppResourceRepository is not called.
                loadAppIcon(isUpdateDB, false, diffAppResource)
            } else {
                // 加载下载图标 或者  quickStart 图标
                val preIsReplaceIcon = false
                loadDownloadOrBusinessIcon(preIsReplaceIcon, diffAppResource)
            }
        }
    }

    /**
     * Returns the bitmap it found, or null. Replace mode ignores the cache and files and fetches
     * again. Otherwise it tries the memory cache by download title, then the file at
     * getDisplayName, then the remote fetch.
     */
    suspend fun loadDownloadOrBusinessIcon(
        preIsReplaceIcon: Boolean,
        appResource: AppResource2,
    ): Bitmap? {
        if (preIsReplaceIcon) {
            // 应用仓或游戏中心下载图标, 从服务端加载
            Logger.d(
                "AppIconUseCase",
                "loadDownloadIcon isReplaceOld app: ${appResource.appName()} -- ${appResource.packageName()} " +
                    "syncDownloadIcon from remote ",
            )
            // A card without download info falls back to its business record; with neither, the
            // result is null.
            val downLoadInfo = appResource.getExtra()
            if (downLoadInfo == null) {
                val businessInfo = appResource.getRecord()
                var bitmap: Bitmap? = null
                if (businessInfo != null) {
                    bitmap = syncBusinessIcon(appResource, businessInfo)
                }
                return bitmap
            }
            // Replace mode with download info always goes to the remote source, even when a cached
            // copy exists.
            return syncDownloadIcon(downLoadInfo)
        }
        val downloadFileName = appResource.getExtra()?.getTitle()
        var loadFrom = ""
        // The cache key is the download title, the same key setCacheAndFile stores under after a
        // remote fetch.
        var bitmap = appIconRepository.get().getCache(downloadFileName)
        if (bitmap == null) {
            bitmap = loadBitmapFromFile(appResource.getDisplayName())
            if (bitmap == null) {
                loadFrom = "syncDownloadIcon from remote"
                // Reached only after both the memory cache and the file missed; a successful fetch
                // caches and saves the icon itself.
                bitmap = syncDownloadIcon(appResource.getExtra())
            } else {
                loadFrom = "from local file"
                // Puts the decoded file back into memory under the title, so the next call is a
                // cache hit. The package name falls back to an empty string when there is no
                // download info.
                appIconRepository.get().put(downloadFileName, bitmap, appResource.getExtra()?.packageName() ?: "")
            }
        }
        // On a cache hit loadFrom stays empty, so this log names no source.
        Logger.d(
            "AppIconUseCase",
            "loadDownloadIcon app: ${appResource.appName()} -- ${appResource.packageName()} " +
                "download file name:$downloadFileName, $loadFrom",
        )
        return bitmap
    }

    /**
     * Only two statuses fetch anything: the branches marked as app store (7) and game center (8).
     * Any other status, and null info, give null.
     */
    private suspend fun syncDownloadIcon(downLoadInfo: ScheduleData?): Bitmap? {
        Logger.i("AppIconUseCase", "syncDownloadIcon downLoadInfo=$downLoadInfo")
        var bitmap: Bitmap? = null
        if (downLoadInfo == null) {
            return null
        }
        when (downLoadInfo.getStatus()) {
            // 应用仓
            7 -> {
                Logger.d(
                    "AppIconUseCase",
                    "syncDownloadIcon app remote: ${downLoadInfo.appName()} -- ${downLoadInfo.packageName()} app market ",
                )
                // The end time is read before the fetch. On success the timestamp is set one above
                // it, for example 1000 becomes 1001; on failure nothing is changed.
                val oldDownloadLastModified = downLoadInfo.getEndTime()
                bitmap = getAppMarketDownloadAppIcon(AppContext.getContext(), downLoadInfo)
                if (bitmap != null) {
                    downLoadInfo.setTimestamp(
                        oldDownloadLastModified + 1,
                    )
                    Logger.d(
                        "AppIconUseCase",
                        "syncDownloadIcon app remote: ${downLoadInfo.appName()} -- ${downLoadInfo.packageName()} app market," +
                            " update updateDownloadLastModified: ${downLoadInfo.getEndTime()}",
                    )
                }
            }

            // 游戏中心
            8 -> {
                Logger.d(
                    "AppIconUseCase",
                    "syncDownloadIcon app remote: ${downLoadInfo.packageName()} -- ${downLoadInfo.packageName()} game center ",
                )
                val oldDownloadLastModified = downLoadInfo.getEndTime()
                bitmap =
                    getGameCenterDownloadAppIcon(
                        AppContext.getContext(),
                        downLoadInfo,
                    )
                if (bitmap != null) {
                    downLoadInfo.setTimestamp(oldDownloadLastModified + 1)
                    Logger.d(
                        "AppIconUseCase",
                        "syncDownloadIcon app remote: ${downLoadInfo.appName()} -- ${downLoadInfo.packageName()}" +
                            "  game center, update updateDownloadLastModified: ${downLoadInfo.getEndTime()}",
                    )
                }
            }

            else -> {
                bitmap = null
            }
        }
        return bitmap
    }

    /**
     * Its only side effect is recording exposure with the current time when the banner title
     * equals the hot-folder marker.
     */
    private fun syncBusinessIcon(
        appResource: AppResource2,
        businessInfo: AdBannerInfo,
    ): Bitmap? {
        val businessInfoIconUrl = businessInfo.getBannerTitle()
        Logger.d(
            "AppIconUseCase syncBusinessIcon business=" +
                "[${appResource.appName()}, ${businessInfo.getBannerUrl()}], type=$businessInfoIconUrl",
        )
        val bitmap: Bitmap? = null
        if (businessInfoIconUrl == "business_from_type_hot_folder") {
            // 业务热区 领取
            businessInfo.recordExposure(System.currentTimeMillis())
        }
        return bitmap
    }

    /**
     * Queries a content provider with the card's summary as the icon reference. A non-null byte
     * array is decoded, cached and saved through setCacheAndFile; a null array or null info gives
     * null.
     */
    private suspend fun getAppMarketDownloadAppIcon(
        context: Context,
        downLoadInfo: ScheduleData?,
    ): Bitmap? {
        if (downLoadInfo != null) {
            Logger.i(
                "AppIconUseCase",
                "syncDownloadIcon getAppMarketDownloadAppIcon app:${downLoadInfo.appName()} -- " +
                    "${downLoadInfo.packageName()} -- iconUrl=%s, start ",
                downLoadInfo.getSummary(),
            )
            val downloadIconArray = DownloadIconBitmapUtil.getDownloadImageFromAppMarket(
                context,
                "content://com.hihonor.appmarket.imageservice.CONTENT_URI/item/",
                downLoadInfo.getSummary(),
            )
            Logger.d(
                "AppIconUseCase",
                "syncDownloadIcon getAppMarketDownloadAppIcon app: ${downLoadInfo.appName()} -- " +
                    "${downLoadInfo.packageName()} downloadIcon.arraySize=${downloadIconArray?.size} end ",
            )
            downloadIconArray?.let {
                Logger.d(
                    "AppIconUseCase",
                    "syncDownloadIcon getAppMarketDownloadAppIcon app setCacheAndFile:" +
                        "${downLoadInfo.appName()} -- ${downLoadInfo.packageName()} ",
                )
                // This return leaves the whole function, not just the let block, so the run branch
                // executes only when the array is null.
                return setCacheAndFile(it, downLoadInfo)
            } ?: kotlin.run {
                Logger.d(
                    "AppIconUseCase",
                    "syncDownloadIcon getAppMarketDownloadAppIcon app setCacheAndFile:" +
                        "${downLoadInfo.appName()} --  ${downLoadInfo.packageName()} , downloadIcon is null ",
                )
            }
        }
        return null
    }

    /**
     * Same flow as the app-market variant, but it fetches through getImageFromDownloadUrl from a
     * different provider URI.
     */
    private suspend fun getGameCenterDownloadAppIcon(
        context: Context,
        downLoadInfo: ScheduleData?,
    ): Bitmap? {
        if (downLoadInfo != null) {
            Logger.d(
                "AppIconUseCase",
                "syncDownloadIcon getGameCenterDownloadAppIcon app:${downLoadInfo.appName()} -- " +
                    "${downLoadInfo.packageName()} start ",
            )
            val downloadIconArray = DownloadIconBitmapUtil.getImageFromDownloadUrl(
                context,
                "content://com.hihonor.gamecenter.imageservice.CONTENT_URI/itemV2/",
                downLoadInfo.getSummary(),
            )
            Logger.d(
                "AppIconUseCase",
                "syncDownloadIcon getGameCenterDownloadAppIcon app: ${downLoadInfo.appName()} -- " +
                    "${downLoadInfo.packageName()} downloadIconArraySize " +
                    "${downloadIconArray?.size}  end ",
            )
            downloadIconArray?.let {
                Logger.d(
                    "AppIconUseCase",
                    "syncDownloadIcon getGameCenterDownloadAppIcon app setCacheAndFile:" +
                        "${downLoadInfo.appName()} -- ${downLoadInfo.packageName()} ",
                )
                return setCacheAndFile(it, downLoadInfo)
            } ?: kotlin.run {
                Logger.d(
                    "AppIconUseCase",
                    "syncDownloadIcon getGameCenterDownloadAppIcon app setCacheAndFile:" +
                        "${downLoadInfo.appName()} --  ${downLoadInfo.packageName()} , downloadIcon is null ",
                )
            }
            return null
        }
        return null
    }

    /**
     * Chooses between a fresh package-manager icon and a stored copy. Replace mode, the isEnabled
     * flag or an empty hash key force a fresh load. Otherwise it tries the memory cache, then the
     * file, then the package manager. Fresh icons are saved only for cards with a create time
     * above zero.
     */
    private fun loadAppIcon(
        isUpdateDB: Boolean,
        isReplaceOld: Boolean,
        appResource: AppResource2,
    ): Bitmap? {
        val appIconHashKey = appResource.getIconUrl().orEmpty()
        val appIconFileDirPath = appResource.getDisplayName()
        // When isEnabled is true, the card is unhidden and its icon is reloaded and saved like
        // replace mode, so it gets a newly derived key.
        val isUpdateVersion = appResource.isEnabled()
        var log =
            "loadLocalOrPmsAppIcon appName=" +
                "${appResource.appName()} packageName=${appResource.packageName()} " +
                "appIconHash=$appIconHashKey isUpdateVersionValue=$isUpdateVersion " +
                "installTime=${appResource.getCreateTime()} lastUpdateTime=${appResource.getLastUpdatedTime()}" +
                " isUpdateDB=$isUpdateDB isReplaceOld=$isReplaceOld"
        var bitmap: Bitmap?
        if (isReplaceOld) {
            // If parseComponentName yields null, loadPmsAppIcon returns null and
            // saveAppIconToDBAndCache returns without saving.
            bitmap = loadPmsAppIcon(appResource.componentName().parseComponentName())
            if (appResource.getCreateTime() > 0) {
                saveAppIconToDBAndCache(isUpdateDB, true, appResource, bitmap)
            }
        } else if (isUpdateVersion) {
            val iconResourcesInstalled = appResource
            iconResourcesInstalled.setHidden(false)
            bitmap = loadPmsAppIcon(appResource.componentName().parseComponentName())
            if (appResource.getCreateTime() > 0) {
                saveAppIconToDBAndCache(isUpdateDB, true, appResource, bitmap)
            }
        } else if (appIconHashKey.isEmpty()) {
            // An empty key means no stored copy can be looked up, so the icon comes straight from
            // the package manager and saving derives a key.
            bitmap = loadPmsAppIcon(appResource.componentName().parseComponentName())
            if (appResource.getCreateTime() > 0) {
                saveAppIconToDBAndCache(isUpdateDB, false, appResource, bitmap)
            }
        } else {
            // 1.Get drawable from IconManagerCache.
            bitmap = appIconRepository.get().getCache(appIconHashKey)
            if (bitmap == null) {
                // 2.Get drawable from file.
                bitmap = loadBitmapFromFile(appIconFileDirPath)
                if (bitmap != null) {
                    Logger.d(
                        "AppIconUseCase",
                        "$log getDrawable put Cache .",
                    )
                    // A file hit is copied into memory under the same hash key. No database or
                    // file write follows, because the file already exists.
                    appIconRepository.get().put(appIconHashKey, bitmap, appResource.packageName())
                } else {
                    // 3.Get drawable from pms or shortcut business.
                    Logger.i(
                        "AppIconUseCase",
                        "$log getDrawable from pms .",
                    )
                    bitmap = loadPmsAppIcon(appResource.componentName().parseComponentName())
                    if (appResource.getCreateTime() > 0) {
                        saveAppIconToDBAndCache(isUpdateDB, false, appResource, bitmap)
                    }
                }
                // This early return skips the final log; only a cache hit appends its note to log.
                return bitmap
            }
            log = "$log get from IconManagerCache"
        }
        Logger.d("AppIconUseCase", log)
        return bitmap
    }

    /**
     * Stores a freshly loaded icon under a key. Replace mode drops the old key and derives a new
     * one from the component name. An empty key also gets a derived one; otherwise the existing
     * key is reused. A derived key is written back with setDescription before the database update,
     * so that update sees it.
     */
    private fun saveAppIconToDBAndCache(
        isUpdateDB: Boolean,
        isReplaceOld: Boolean,
        appResource: AppResource2,
        bitmap: Bitmap?,
    ) {
        // A failed load saves nothing, and the card and its old key stay as they were.
        if (bitmap == null) {
            Logger.i("AppIconUseCase", "saveAppIconToDBAndCache bitmap is null")
            return
        }
        var newHashKey: String
        val appIconHashKey = appResource.getIconUrl().orEmpty()
        if (isReplaceOld) {
            appIconRepository.get().remove(appIconHashKey)
            newHashKey = AndroidUtil3.createExistAppFileNameByComponentName(appResource.componentName())
            appIconRepository.get().put(newHashKey, bitmap, appResource.packageName())
            appResource.setDescription(newHashKey)
        } else if (appIconHashKey.isEmpty()) {
            // 考虑将文件名重命名为包名的唯一标识，可以使用componentName
            newHashKey = AndroidUtil3.createExistAppFileNameByComponentName(appResource.componentName())
            appIconRepository.get().put(newHashKey, bitmap, appResource.packageName())
            appResource.setDescription(newHashKey)
        } else {
            newHashKey = appIconHashKey
            appIconRepository.get().put(appIconHashKey, bitmap, appResource.packageName())
        }

        // 4.Update db app iconPath
        if (isUpdateDB) {
            // The database write happens only for folder loads; single-card loads and getAppIcon
            // never reach it.
            localAppResourceRepository.get().update(appResource)
        }
        // 5.Save bitmap file to Cache Dir.
        CoroutineScope(Dispatchers.IO).launch {
            AndroidUtil3.saveBitmapToFile(AppDirectories.getAppIconsDir(), bitmap, newHashKey)
        }
    }

    /**
     * A null component name gives null. Otherwise the app's icon drawable is converted with
     * adaptiveIconToBitmap; when that drawable is null, the bundled preview background is used
     * instead.
     */
    private fun loadPmsAppIcon(appComponentName: ComponentName?): Bitmap? {
        // 3.Get drawable from pms or default.
        Logger.d(
            "AppIconUseCase",
            "loadLocalOrPmsAppIcon app getApplicationIconFromPms : $appComponentName from pms .",
        )
        var bitmap: Bitmap? = null
        if (appComponentName != null) {
            // 获取原始图标
            var drawable: Drawable? =
                AndroidUtil3.getAppIconByComponentName(AppContext.getContext(), appComponentName)
            if (drawable == null) {
                // 拿默认 icon
                Logger.d(
                    "AppIconUseCase",
                    "loadLocalOrPmsAppIcon app getApplicationIconFromPms : $appComponentName use default drawable .",
                )
                try {
                    drawable = ContextCompat.getDrawable(
                        AppContext.getContext(),
                        R.drawable.magic_library_app_item_preview_bg
                    )
                } catch (e: Exception) {
                    Logger.d("AppIconUseCase", "load default drawable . Exception")
                }
            }
            drawable?.let {
                Logger.d(
                    "AppIconUseCase",
                    "loadLocalOrPmsAppIcon app getApplicationIconFromPms : $appComponentName drawable 2 bitmap.",
                )
                bitmap = BitmapUtil.adaptiveIconToBitmap(drawable!!)
            }
        }
        return bitmap
    }

    /**
     * Returns null when the file is missing, when decoding yields nothing, or when any Throwable
     * (including out of memory) is thrown. Callers treat null as a miss and move to the next
     * source.
     */
    private fun loadBitmapFromFile(appIconFileDirPath: String): Bitmap? {
        val iconDrawableFile = File(appIconFileDirPath)
        var bitmap: Bitmap? = null
        if (iconDrawableFile.exists()) {
            try {
                val options = BitmapFactory.Options().apply {
                    // Decodes to ARGB_8888, 4 bytes per pixel, so a 192 by 192 icon takes 147456
                    // bytes.
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }
                // use closes the stream after decoding, also when decoding throws, before the
                // catch logs.
                FileInputStream(iconDrawableFile).use { fis ->
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fis.fd, null, options)
                }
                return bitmap
            } catch (t: Throwable) {
                Logger.e(
                    "AppIconUseCase",
                    "getDrawableFromUrl failed!",
                )
            }
        } else {
            Logger.e(
                "AppIconUseCase",
                "getDrawableFromUrl file not exists",
            )
        }
        return bitmap
    }

    // 清除文件夹默认应用图标资源
    fun clearFolderIconResourcesCache(
        isNeedRemoveDownLoadAppIcon: Boolean?,
        invokeFrom: String,
    ) {
        Logger.d(
            "AppIconUseCase",
            "clearFolderIconResourcesCache invokeFrom=$invokeFrom isNeedRemoveDownLoadAppIcon=$isNeedRemoveDownLoadAppIcon",
        )
        // listFiles returns null when the directory is missing or cannot be read, which turns the
        // loop into a no-op.
        File(AppDirectories.getAppIconsDir()).listFiles()?.forEach {
            Logger.d("AppIconUseCase", "clearFolderIconResourcesCache local File=${it.name}")
            deleteIconFile(it)
        }
        if (isNeedRemoveDownLoadAppIcon == true) {
            File(AppDirectories.getDownloadIconsDir()).listFiles()?.forEach {
                Logger.d("AppIconUseCase", "clearFolderIconResourcesCache downLoad File=${it.name}")
                deleteIconFile(it)
            }
        }
    }

    fun clearMemoryCache() {
        Logger.d("AppIconUseCase", "clearMemoryCache")
        // Empties memory only; icon files stay, so later loads repopulate the cache from disk.
        appIconRepository.get().clearCache()
    }

    /**
     * The existence and write checks only log; delete is attempted anyway and its boolean result
     * is ignored. Exceptions are logged and swallowed, so a bulk delete goes on past a failing
     * file.
     */
    private fun deleteIconFile(file: File) {
        try {
            if (!file.exists()) {
                Logger.i(
                    "AppIconUseCase",
                    "deleteAppIconFile file no exists",
                )
            }
            if (!file.canWrite()) {
                Logger.i(
                    "AppIconUseCase",
                    "deleteAppIconFile file no can write",
                )
            }
            file.delete()
        } catch (tr: Throwable) {
            Logger.d(
                "AppIconUseCase",
                "deleteAppIconFile fail file ${file.name} ${tr.message} %s",
                file.absolutePath,
            )
        }
    }

    /**
     * Decodes downloaded bytes, and a null bitmap gives null. On success it caches the bitmap
     * under the download title and writes the file synchronously, unlike saveAppIconToDBAndCache.
     * Any Exception is logged and gives null.
     */
    private suspend fun setCacheAndFile(
        byteArray: ByteArray,
        downloadInfo: ScheduleData,
    ): Bitmap? {
        try {
            // Raw bytes are copied to disk, and their URI logged, only when anonymous logging is
            // off.
            if (!BuildConfigEx.isAnonLog) {
                Logger.d(
                    "AppIconUseCase",
                    "setCacheAndFile setCacheAndFile app before download: ${downloadInfo.appName()} --  ${downloadInfo.packageName()}," +
                        " size=${byteArray.size} uri:%s.",
                    downloadInfo.getSummary(),
                )
            }
            val bitmap = DownloadIconBitmapUtil.processBytesToBitmap(byteArray)
            val downloadFileName = downloadInfo.getTitle()
            if (bitmap == null) {
                Logger.d(
                    "AppIconUseCase",
                    "setCacheAndFile app setCache(bitmap is null): ${downloadInfo.appName()} --  ${downloadInfo.packageName()} finish ",
                )
                if (!BuildConfigEx.isAnonLog) {
                    Logger.d(
                        "AppIconUseCase",
                        "syncDownloadIcon setCacheAndFile app setCache(bitmap is null): ${downloadInfo.appName()}" +
                            " --  ${downloadInfo.packageName()}, uri:%s save byteArray to file. ",
                        downloadInfo.getSummary(),
                    )
                    // Bytes that failed to decode are saved under the app name alone, while the
                    // success backup below appends the current time, for example name plus
                    // 1700000000000.
                    AndroidUtil3.saveByteArrayToFileWhenException(
                        AppDirectories.getDownloadByteArrayDir(),
                        downloadInfo.appName(),
                        byteArray,
                    )
                }
                return null
            }
            if (!BuildConfigEx.isAnonLog) {
                val name = downloadInfo.appName() + System.currentTimeMillis()
                Logger.d(
                    "AppIconUseCase",
                    "setCacheAndFile app setCache(bitmap is ok) backup: $name" +
                        " --  ${downloadInfo.packageName()}, uri:%s save byteArray to file. ",
                    downloadInfo.getSummary(),
                )
                AndroidUtil3.saveByteArrayToFileWhenException(AppDirectories.getDownloadByteArrayDir(), name, byteArray)
            }
            val w = bitmap.width
            val h = bitmap.height
            val size = bitmap.byteCount
            Logger.i(
                "AppIconUseCase",
                "setCacheAndFile app=${downloadInfo.appName()} ${downloadInfo.packageName()}" +
                    " bitmap info width=$w height=$h size=$size",
            )
            // Both the cache key and the file name are the download title, the key that getAppIcon
            // and loadDownloadOrBusinessIcon use for cards that are not installed.
            appIconRepository.get().put(
                downloadFileName,
                bitmap,
                downloadInfo.packageName(),
            )
            AndroidUtil3.saveBitmapToFile(AppDirectories.getDownloadIconsDir(), bitmap, downloadFileName)
            Logger.d(
                "AppIconUseCase",
                "setCacheAndFile setCacheAndFile app setCache: ${downloadInfo.appName()} -- ${downloadInfo.packageName()}" +
                    " finish ",
            )
            return bitmap
        } catch (tr: Exception) {
            Logger.e(
                "AppIconUseCase",
                "setCacheAndFile setCacheAndFile fail ${tr.message}",
            )
            return null
        }
    }

    /**
     * Starts one async block per folder in coroutineScope and suspends until all finish; awaitAll
     * rethrows the first failure. Whether the folders run in parallel depends on the scope's
     * dispatcher.
     */
    private suspend fun loadIconByMultiTask(
        coroutineScope: CoroutineScope,
        folderResources: List<CardShelfState>,
        firstGetAppIconList: Int,
        isReplaceIcon: Boolean,
        oldIconResourcesDirPaths: List<String>,
        oldLocalIconResources: Map<String, Bitmap>,
        loadCountPerFolder: Int,
        appResourceLoadRecordList: CopyOnWriteArrayList<AppResource2>,
    ) {
        Logger.d("AppIconUseCase", "loadIconResourcesByFolderList loadIconByMultiTask pms app info")
        val deferReds = List(folderResources.size) { index ->
            coroutineScope.async {
                val folder = folderResources.getOrNull(index)
                if (folder == null) {
                    Logger.i("AppIconUseCase", "loadIconResourcesByFolderList folderResource $index is null")
                    return@async Unit
                }
                val appResources =
                    when {
                        firstGetAppIconList == 1 ->
                            folder.cards
                        isReplaceIcon ->
                            if (oldIconResourcesDirPaths.isEmpty()) {
                                folder.cards
                            } else {
                                folder.cards.filterNot { appResource ->
                                    oldIconResourcesDirPaths.contains(
                                        appResource.getIconUrl(),
                                    )
                                }
                            }
                        else ->
                            filterNeedLoadResources(folder.cards, oldLocalIconResources)
                    }
                // 每次刷新有一个限制量
                loadIconResourcesByFolder(isReplaceIcon, appResources.take(loadCountPerFolder))
                // Appended from several coroutines, so the order of deferred cards across folders
                // is not fixed.
                appResourceLoadRecordList.addAll(appResources.drop(loadCountPerFolder))
            }
        }
        // 等待全部异步任务请求完毕
        deferReds.awaitAll()
    }

    /**
     * Same per-folder selection and quota split as the multi-task path, run folder by folder in
     * the calling coroutine.
     */
    private suspend fun loadIconBySingleTask(
        folderResources: List<CardShelfState>,
        firstGetAppIconList: Int,
        isReplaceIcon: Boolean,
        oldIconResourcesDirPaths: List<String>,
        oldLocalIconResources: Map<String, Bitmap>,
        loadCountPerFolder: Int,
        appResourceLoadRecordList: CopyOnWriteArrayList<AppResource2>,
    ) {
        Logger.d("AppIconUseCase", "loadIconResourcesByFolderList loadIconBySingleTask pms app info")
        folderResources.forEachIndexed { _, folder ->
            val appResources =
                when {
                    firstGetAppIconList == 1 ->
                        folder.cards
                    isReplaceIcon ->
                        if (oldIconResourcesDirPaths.isEmpty()) {
                            folder.cards
                        } else {
                            folder.cards.filterNot { appResource ->
                                oldIconResourcesDirPaths.contains(
                                    appResource.getIconUrl(),
                                )
                            }
                        }
                    else ->
                        filterNeedLoadResources(folder.cards, oldLocalIconResources)
                }
            // 每次刷新有一个限制量
            loadIconResourcesByFolder(isReplaceIcon, appResources.take(loadCountPerFolder))
            appResourceLoadRecordList.addAll(appResources.drop(loadCountPerFolder))
        }
    }

    /**
     * Loads each card for its effects on the cache, files and database; the bitmaps returned are
     * discarded. Installed cards go to loadAppIcon with isUpdateDB true, and the rest go to
     * loadDownloadOrBusinessIcon with the same replace flag.
     */
    private suspend fun loadIconResourcesByFolder(
        isReplaceIcon: Boolean,
        appResources: List<AppResource2?>,
    ) {
        for (appResource in appResources) {
            if (appResource == null) {
                continue
            }
            if (appResource.getCreateTime() > 0) {
                val intent = appResource.getIntentAction()
                if (intent.isNullOrEmpty()) {
                    Logger.i(
                        "AppIconUseCase",
                        "loadIconResourcesByFolder intent is null or empty ${appResource.appName()}",
                    )
                    continue
                }
                loadAppIcon(true, isReplaceIcon, appResource)
            } else {
                loadDownloadOrBusinessIcon(isReplaceIcon, appResource)
            }
        }
    }

    /**
     * Returns the repository's current map, the same source the folder loaders filter against.
     */
    fun getCachedIcons(): Map<String, Bitmap> = appIconRepository.get().getAll()

    /**
     * Passes straight to the bitmap loader; the source tags the entry so that removeBusinessIcons
     * can drop it by source and package.
     */
    fun saveBusinessIcon(
        source: SourceAnnotation,
        packageName: String,
        url: String,
        bitmap: Bitmap?,
    ) {
        businessAppIconRepository.get().storeBitmap(source, packageName, url, bitmap)
    }

    fun getBusinessIcon(
        packageName: String,
        iconPath: String?,
    ): Bitmap? = businessAppIconRepository.get().loadBitmap(packageName, iconPath)

    fun removeBusinessIcons(
        source: SourceAnnotation,
        packageList: List<String>,
    ) {
        // Removal is scoped by source, so business icons stored under another source for the same
        // packages are not targeted by this call.
        businessAppIconRepository.get().removeBitmaps(source, packageList)
    }

    /**
     * Runs on a new IO scope and returns at once. The package name is the key for both the memory
     * entry and the file name; empty names are skipped.
     */
    fun removeDownloadIconByHashKey(
        list: List<AppInfo3>,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            list.forEach { appInfo ->
                val appIconHashKey = appInfo.getPackageName()
                if (appIconHashKey.isEmpty()) {
                    Logger.d(
                        "AppIconUseCase",
                        "removeAppIconCacheFromRepository appName ${appInfo.getAppName()} appIconHashKey is empty",
                    )
                } else {
                    appIconRepository.get().remove(appInfo.getPackageName())
                    val appIconFileDirPath =
                        if (appInfo.isInstalled()) {
                            AppDirectories.getDownloadIconsDir() + File.separator + appIconHashKey
                        } else {
                            AppDirectories.getAppIconsDir() + File.separator + appIconHashKey
                        }
                    Logger.d(
                        "AppIconUseCase",
                        "removeDownloadIconByHashKey appIconHashKey $appIconHashKey",
                    )
                    deleteIconFile(File(appIconFileDirPath))
                }
            }
        }
    }

    /**
     * Runs on a new IO scope and returns before removal is done. Cards with an empty hash key are
     * skipped entirely, including their files. The file at getDisplayName is deleted only when
     * isDeleteFile is true.
     */
    fun removeAppIconCacheFromRepository(
        isDeleteFile: Boolean,
        appResources: List<AppResource2>,
        invokeFrom: String,
    ) {
        // 删除图标缓存
        CoroutineScope(Dispatchers.IO).launch {
            appResources.forEach { appResource ->
                val appIconHashKey = appResource.getIconUrl().orEmpty()
                if (appIconHashKey.isEmpty()) {
                    Logger.i(
                        "AppIconUseCase",
                        "removeAppIconCacheFromRepository appName ${appResource.appName()} appIconHashKey is empty",
                    )
                } else {
                    val appIconFileDirPath = appResource.getDisplayName()
                    Logger.d(
                        "AppIconUseCase",
                        "removeAppIconCacheFromRepository isDeleteFile $isDeleteFile appIconHashKey $appIconHashKey " +
                            "appIconFileDirPath $appIconFileDirPath invokeFrom=$invokeFrom",
                    )
                    appIconRepository.get().remove(appIconHashKey)
                    if (isDeleteFile) {
                        deleteIconFile(File(appIconFileDirPath))
                    }
                }
            }
        }
    }

    /**
     * Reads only stored sources and never fetches: a valid business icon when isCache is true,
     * then memory, then file. The Boolean is true for a business icon or a card that is not
     * installed, and false for installed ones; the bitmap may be null.
     */
    fun getAppIcon(appResource: AppResource2, isCache: Boolean): Pair<Boolean, Bitmap?> {
        if (appResource.getCreateTime() > 0) {
            // getBusinessAppIcon runs even when isCache is false; its lookup and log still happen
            // but the result is ignored.
            val businessIcon = getBusinessAppIcon(appResource, "installTime>0")
            if (businessIcon !== null && isCache) {
                return businessIcon
            }
            val uri = appResource.getIconUrl()
            Logger.d(
                "AppIconUseCase",
                "getAppIcon loadInstallIcon appName: ${appResource.appName()}, appIconHash*K*e*y: $uri",
            )
            // 1.Get drawable from IconManagerCache.
            var bitmap = appIconRepository.get().getCache(uri)
            if (bitmap == null) {
                // 2.Get drawable from file.
                val filePath = appResource.getDisplayName()
                bitmap = loadBitmapFromFile(filePath)
                if (bitmap != null) {
                    // A file hit is copied into memory so the next call finds it there; a miss on
                    // both returns a null bitmap without loading from the package manager.
                    appIconRepository.get().put(
                        uri,
                        bitmap,
                        appResource.packageName(),
                    )
                }
            }
            return Pair(false, bitmap)
        }
        val businessIcon = getBusinessAppIcon(appResource, "installTime<=0")
        if (businessIcon !== null && isCache) {
            return businessIcon
        }
        // Cards that are not installed use the download title as key, matching setCacheAndFile.
        val uri = appResource.getExtra()?.getTitle()
        Logger.d(
            "AppIconUseCase",
            "getAppIcon loadDownloadIcon app: ${appResource.appName()} -- ${appResource.packageName()}, downloadHash*K*e*y:$uri",
        )
        // 加载下载或其他业务图标
        var bitmap = appIconRepository.get().getCache(uri)
        if (bitmap == null) {
            // 2.Get drawable from file.
            val filePath = appResource.getDisplayName()
            bitmap = loadBitmapFromFile(filePath)
            if (bitmap != null) {
                appIconRepository.get().put(
                    uri,
                    bitmap,
                    appResource.getExtra()?.packageName() ?: "",
                )
            }
        }
        return Pair(true, bitmap)
    }

    /**
     * Returns null unless the card has business info with a logoUrl and the stored bitmap passes
     * AndroidUtil3.isBitmapInvalid.
     */
    private fun getBusinessAppIcon(appResource: AppResource2, from: String): Pair<Boolean, Bitmap?>? {
        val businessInfo = appResource.getRecord()
        if (businessInfo == null) {
            Logger.d(
                "AppIconUseCase getBusinessAppIcon->" +
                    "from=$from businessInfo=null " +
                    "appResource=${appResource.appName()} ${appResource.packageName()}",
            )
            return null
        }
        val logoUrl = businessInfo.getLogoUrl()
        if (logoUrl == null) {
            Logger.i(
                "AppIconUseCase getBusinessAppIcon->" +
                    "from=$from businessInfo logoUrl=null " +
                    "appResource=${appResource.appName()} ${appResource.packageName()}",
            )
            return null
        }
        // A pair comes back only when isBitmapInvalid reports false for the loaded bitmap. An
        // invalid bitmap, a missing record or a null logo URL all give null, which lets getAppIcon
        // fall back to the cache and file.
        val bitmap = businessAppIconRepository.get().loadBitmap(appResource.packageName(), logoUrl)
        val ret = !AndroidUtil3.isBitmapInvalid(bitmap)
        Logger.i(
            "AppIconUseCase",
            "getBusinessAppIcon->" +
                "from=$from " +
                "appResource=${appResource.appName()} ${appResource.packageName()} " +
                "isValidBitmap=$ret",
        )
        if (ret) {
            return Pair(true, bitmap)
        } else {
            return null
        }
    }

    companion object
}
