/*
 * Decides whether the multi-scene feature is on and, if so, supplies its DI module and registers
 * its floor card and scene factories. initMultiScene sets the shared GlobalFlag.flag from a mock
 * system property, the assistant package's version code and a version string cached in shared
 * preferences, and it returns early once the flag is non-null. The lazy module expects that flag
 * to be set before its first read and otherwise runs the same check itself. Both the module and
 * onModuleCreate do nothing unless the flag is true and AppConfigSwitch is enabled.
 */
package unnamed

import org.kodein.di.DI

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import com.hihonor.intelligent.feature.multi.scene.presentation.MultiSceneFloorClient
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx

@TypeHint(1)
class MultiSceneInitializer : ModuleLifecycle {
    /**
     * Lazy caches whatever the block returns, null included, so a disabled result stays null for
     * every later createHandler call.
     */
    private val moduleHolder = lazy {
        val isLowVersion = DeviceUtils.isLowMagicVersion()
        if (!isLowVersion && !BuildConfigEx.isAnonLog()) {
            // On devices that are not low magic versions, with anon logging off, an unset flag
            // throws IllegalStateException here rather than reaching the fallback.
            check(GlobalFlag.flag != null) { "DI initialized before beforeDI, check if someWhere visit dependency injection too early!" }
        }
        // Inside apply the receiver is this initializer, so initFromOuter runs the version check
        // now; on a low magic version the flag stays null and the block returns null below.
        GlobalFlag.flag ?: apply {
            Logger.e(TAG, "MultiSceneInitializer diModule invoked before beforeDI!")
            initFromOuter()
        }
        if (GlobalFlag.flag != true || !AppConfigSwitch.instance.isEnabled()) {
            return@lazy null
        }
        // allowOverride lets bindings from the imported scene contract module replace ones already
        // declared.
        DI.Module(name = "SceneModule") {
            Logger.i(TAG, "inject multi scene impl")
            import(getSceneContractModule(), allowOverride = true)
        }
    }

    override fun moduleName() = "Scene"

    override fun onModuleCreate(context: Context) {
        // Same gate as the module plus the low-version check; nothing is registered unless all
        // three pass.
        if (GlobalFlag.flag != true || DeviceUtils.isLowMagicVersion() || !AppConfigSwitch.instance.isEnabled()) {
            return
        }
        // With no floorManager the card update is skipped, but the factories below are still
        // registered.
        SceneServiceLocator.floorManager?.updateCard(
            "Scene",
            getFloorClient(),
        )
        registerSceneFactories()
    }

    private fun registerSceneFactories() {
        Logger.d(TAG, "HIBOARD_SCENE_DATA addSceneFactory")
        val sceneFactoryList = HiBoardFactoryRegistry.defaultFactories
        val listSize = sceneFactoryList.size
        Logger.d(TAG, "HIBOARD_SCENE_DATA sceneFactory list=${sceneFactoryList}, size=${listSize}")
        sceneFactoryList.forEach {
            // Only classes carrying TypeMarker are registered, keyed by its type; others are
            // logged with a null type and skipped.
            val typeMarker = it.getAnnotation(TypeMarker::class.java)
            Logger.d(TAG, "HIBOARD_SCENE_DATA add viewFactory type=${typeMarker?.type}")
            typeMarker?.type?.let { type ->
                HiBoardFactoryRegistry.registerFactory(type, it)
            }
        }
    }

    private fun initMultiScene() {
        // Any earlier decision, true or false, is kept.
        if (GlobalFlag.flag != null) {
            return
        }
        // The mock property is read only when isSSLSafe1 is false. Because runCatching is inline,
        // the return leaves initMultiScene, and a read error is logged while the normal check
        // continues.
        if (!BuildConfigEx.isSSLSafe1()) {
            runCatching {
                if (HnFrameworkUtils.getSystemPropertyBoolean(MOCK_DISABLE_MULTI_SCENE, false)) {
                    GlobalFlag.flag = false
                    return
                }
            }.onFailure {
                Logger.e(TAG, "get MOCK_DISABLE_MULTI_SCENE error=$it")
            }
        }
        val yoyoVersion = try {
            getYoyoVersion()
        } catch (e: Exception) {
            Logger.e(TAG, "SCENE_DATA getYoVersion=$e, add single scene")
            GlobalFlag.flag = false
            return
        }
        // The cached value has the form yoyoVersion_sdkVersion, as written by combineVersion.
        val spVersion = SPUtils.getString(
            appContext, YOYO_VERSION_FILE_NAME, YOYO_VERSION_KEY, null
        )
        Logger.i(TAG, "SCENE_DATA spVersion=$spVersion")
        val versionPair = spVersion.splitVersion()
        val localYoyoVersion = versionPair?.first
        val localSdkVersion = versionPair?.second

        // The SDK version is queried again when nothing is cached, the installed version code
        // differs from the cached one, or the cache holds "-1"; otherwise the cached part is
        // reused. Example: cache "123_4" with installed code 123 yields 4 with no query.
        val version = if (spVersion == null || localYoyoVersion != yoyoVersion || spVersion == "-1") {
            FeatureFlags3.current().sdkVersion.also {
                Logger.i(TAG, "SCENE_DATA sdkVersion=$it")
                // An sdkVersion of -1 is not saved, so the query runs again on the next call.
                if (it != -1) {
                    SPUtils.save(
                        appContext, YOYO_VERSION_FILE_NAME,
                        YOYO_VERSION_KEY, yoyoVersion.combineVersion(it)
                    )
                }
            }
        } else {
            // When toIntSafely yields null the version falls back to 0.
            NumberUtils.toIntSafely(localSdkVersion) ?: 0
        }
        Logger.i(TAG, "SCENE_DATA version=$version")

        applySdkVersion(version)
    }

    private fun applySdkVersion(version: Int) {
        // 4 or more enables the feature; 0 enables it only when the assistant package is absent;
        // -1 defers to isMultiSceneSupported; 1 to 3 and other negatives disable it.
        GlobalFlag.flag = when {
            version >= 4 -> true
            version == 0 -> !HonorCardUtils.isExistOfApp(appContext, YOYO_PACKAGE_NAME)
            version == -1 -> isMultiSceneSupported()
            else -> false
        }
    }

    /**
     * Splits on every underscore but keeps only the first two pieces; null input gives null, and
     * text with no underscore gives a null second part.
     */
    private fun String?.splitVersion(): Pair<String?, String?>? =
        this?.split("_")?.let {
            Pair(it.getOrNull(0), it.getOrNull(1))
        }

    @SuppressLint("NewApi")
    private fun getYoyoVersion(): String {
        val yoyoPackageInfo = runCatching {
            appContext.packageManager.getPackageInfo(YOYO_PACKAGE_NAME, PackageManager.GET_ACTIVITIES)
        }.getOrNull()
        // If the lookup fails, the template produces the text "null", which differs from any
        // cached numeric code and so forces a fresh SDK query.
        return "${yoyoPackageInfo?.longVersionCode}"
    }

    private fun String.combineVersion(version: Int): String {
        return StringBuilder(this).append("_").append(version).toString()
    }

    private fun isMultiSceneSupported(): Boolean {
        val yoyoVersionCode = AppUtils.getVersionCodeByPackageName(YOYO_PACKAGE_NAME)
        Logger.i(TAG, "SCENE_DATA isMultiScene yoyoVersionCode = $yoyoVersionCode")
        // Either the version code reaching the threshold or a magic_api_level of 36 or more
        // enables the feature; a missing property counts as 0.
        if (yoyoVersionCode >= YOYO_MULTI_SCENE_VERSION) {
            return true
        }
        val romVersion = "${HnFrameworkUtils.getSystemProperty("ro.build.magic_api_level") ?: "0"}"
        Logger.i(TAG, "SCENE_DATA isMultiScene romVersion = $romVersion")
        return (NumberUtils.toIntSafely(romVersion) ?: 0) >= MULTI_SCENE_ROM_VERSION
    }

    override fun createHandler(): DI.Module? {
        // Returns null whenever the lazy gate failed.
        return moduleHolder.value
    }

    override fun onModuleDestroy(context: Context) {
        // Runs the guarded check, which returns at once if the flag is already set.
        initIfSupported()
    }

    override fun dependencies(): List<String> {
        return listOf("App", "WIDGET_FACTORY")
    }

    companion object {
        private const val TAG = "MultiSceneInitializer"
        private const val MOCK_DISABLE_MULTI_SCENE = "hiboard.scene.disableMultiScene"
        private const val YOYO_VERSION_FILE_NAME = "yoyo_version_file_name"
        private const val YOYO_VERSION_KEY = "yoyo_version_key_new"
        private const val YOYO_PACKAGE_NAME = "com.hihonor.assistant"
        private const val YOYO_MULTI_SCENE_VERSION = 700033026L
        private const val MULTI_SCENE_ROM_VERSION = 36

        /**
         * Created on the first getFloorClient call and returned on every later one.
         */
        private val floorClientHolder = lazy { MultiSceneFloorClient() }

        fun getFloorClient(): MultiSceneFloorClient {
            return floorClientHolder.value
        }

        /**
         * Public extension, so callers need an initializer instance to run the guarded check.
         */
        fun MultiSceneInitializer.initFromOuter() = this.initIfSupported()

        private fun MultiSceneInitializer.initIfSupported() {
            // On low magic versions the check never runs, leaving the flag null.
            if (DeviceUtils.isLowMagicVersion()) {
                return
            }
            initMultiScene()
        }
    }
}
