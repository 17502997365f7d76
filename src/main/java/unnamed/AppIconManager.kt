/*
 * Puts an injected icon use case behind a lazily created singleton. Each method other than the
 * instance accessors calls appIconUseCase.get() and forwards its arguments to the result.
 * getAppIcon is the only method with its own logic: it decides whether the fetched bitmap goes
 * through IconBitmapTransformer. Because the provider is lateinit, it must be assigned before the
 * first icon call.
 */
package unnamed

import android.graphics.Bitmap
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope

class AppIconManager : ImageLoader {
    companion object {
        private const val TAG = "AppIconManager"

        /**
         * The instance is built on first access, so the event registration in the constructor runs
         * once.
         */
        private object SingletonHolder {
            val instance = AppIconManager()
        }

        val instance: AppIconManager
            get() = SingletonHolder.instance

        @JvmName("instanceOf")
        fun getInstance(): AppIconManager = instance
    }

    /**
     * Every icon method reads this field, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appIconUseCase: Provider5<AppIconUseCase>

    private constructor() {
        EventManagerComponentHolder.component.register(this)
    }

    /**
     * Returns null when the use case yields no bitmap. If the resource has a business record and
     * the use case reports the icon as updated, the bitmap is transformed with an empty package
     * name and a forced mask. Otherwise, a resource with an empty component name is transformed
     * under its package name, and any other bitmap is returned unchanged.
     */
    fun getAppIcon(appResource: AppResource2, isAdaptable: Boolean = true): Bitmap? {
        val (isUpdated, originalBitmap) = appIconUseCase.get().getAppIcon(appResource, isAdaptable)

        if (originalBitmap == null) {
            Logger.e(TAG, "get ${appResource.appName()} app icon is null")
            return null
        }

        val businessIconRecord = appResource.getRecord()
        if (businessIconRecord != null && isUpdated) {
            val packageName = appResource.getComponentName()
            Logger.d("$TAG getAppIcon package=$packageName with business")
            return IconBitmapTransformer.transBitmap(
                originalBitmap,
                packageName = "",
                true,
                forceMask = true
            )
        } else {
            return if (appResource.getComponentName().isEmpty()) {
                // is app
                val packageName = appResource.packageName()
                Logger.d("$TAG getAppIcon package=$packageName")
                IconBitmapTransformer.transBitmap(
                    originalBitmap,
                    packageName,
                    true
                )
            } else {
                originalBitmap
            }
        }
    }

    override fun showImage(
        source: SourceAnnotation,
        packageName: String,
        url: String,
        icon: Bitmap?
    ) {
        // Saves the given icon as the business icon of the package under this source.
        appIconUseCase.get().saveBusinessIcon(source, packageName, url, icon)
    }

    override fun preloadImages(source: SourceAnnotation, packageList: List<String>) {
        // Removes the business icons of the listed packages for this source.
        appIconUseCase.get().removeBusinessIcons(source, packageList)
    }

    override fun loadBitmap(packageName: String, url: String?): Bitmap? {
        return appIconUseCase.get().getBusinessIcon(packageName, url)
    }

    fun refreshIcons(
        isForceRefresh: Boolean? = true,
        invokeFrom: String
    ) {
        appIconUseCase.get().clearFolderIconResourcesCache(isForceRefresh, invokeFrom)
    }

    fun clearAppIcons() {
        appIconUseCase.get().clearMemoryCache()
    }

    fun getIconCache(): Map<String, Bitmap> {
        return appIconUseCase.get().getCachedIcons()
    }

    suspend fun updateIcons(
        coroutineScope: CoroutineScope,
        folderList: List<CardShelfState>,
        keyPkgList: List<String>,
        replaceOld: Boolean,
        totalSpan: Int,
        needCheck: Boolean = false,
        loadByPosition: (suspend (Int) -> Unit)? = null,
        loadCallback: (suspend () -> Unit)? = null
    ) {
        // The use case takes replaceOld before folderList, unlike this method's own
        // parameter order.
        return appIconUseCase.get().loadIconResourcesByFolderList(
            coroutineScope,
            replaceOld,
            folderList,
            keyPkgList,
            totalSpan,
            needCheck,
            loadByPosition,
            loadCallback
        )
    }

    suspend fun deleteAppIcon(app: AppResource2) {
        appIconUseCase.get().loadSingleAppIconResource(app)
    }

    /**
     * Passes false as the first argument of the download-or-business icon load.
     */
    suspend fun loadAppIconRemote(appInfo: AppResource2) {
        appIconUseCase.get().loadDownloadOrBusinessIcon(false, appInfo)
    }

    fun preloadAppIcons(
        isAdaptation: Boolean, appResources: List<AppResource2?>,
        invokeFrom: String
    ) {
        // Null entries are dropped before the list reaches the use case.
        appIconUseCase.get().removeAppIconCacheFromRepository(
            isAdaptation,
            appResources.filterNotNull(),
            invokeFrom
        )
    }

    fun removeIconHashKeys(appIconHashKeyList: List<AppInfo3>) {
        appIconUseCase.get().removeDownloadIconByHashKey(appIconHashKeyList)
    }
}
