/*
 * Works out once, before dependency injection, whether multi-scene support is on, and registers
 * the scene floor client after injection when it is not. checkYoYoFeature reads the installed
 * YOYO_PACKAGE version code and compares it with a cached "versionCode_sdkVersion" string in
 * shared preferences. It then either reuses the cached SDK version or queries the SDK registry and
 * caches the answer. setSupportMultiScene turns that number into the MultiSceneConfig flag, which
 * afterDI and the DI module factory read, so both depend on beforeDI having run.
 */
package com.hihonor.intelligent.feature.scene2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.HonorFrameworkUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DITrigger
import org.kodein.di.instance
import unnamed.AppContextProvider
import unnamed.ProductConfig
import unnamed.MultiSceneConfig
import unnamed.YoyoSdkRegistry

class SceneInitializer : DIModuleProvider, DIAware {

    /**
     * Evaluated on first access; if the flag is still unset then, the scene module is returned.
     */
    override val diModule: DI.Module? by lazy(DiModuleFactory.DI_MODULE_FACTORY)

    override val di: DI by lazy(DiProviderFactory.DI_PROVIDER_FACTORY)

    private val floorManager: IFloorManager? by instance()

    override fun dependencies(): List<Class<out DIModuleProvider>> =
        listOf(AppShellInitializer::class.java) // 声明依赖

    override fun beforeDI(context: Context) {
        checkYoYoFeature()
    }

    override fun afterDI(context: Context) {
        if (MultiSceneConfig.isSupportMultiScene != true) {
            // Floor id "Scene" matches CardNumberAdapter's floorId.
            floorManager?.registerClient("Scene", sceneFloorClient)
        }
    }

    override val diTrigger: DITrigger?
        get() = null

    private fun checkYoYoFeature() {
        // A flag already set, by an earlier run or by the override below, ends detection.
        if (MultiSceneConfig.isSupportMultiScene != null) return
        // 非正式版本可通过系统属性关闭多场景
        if (!ProductConfig.isRelease()) {
            try {
                if (HonorFrameworkUtils.getSystemPropertyBoolean(
                        "hiboard.scene.disableMultiScene",
                        false
                    )
                ) {
                    MultiSceneConfig.isSupportMultiScene = false
                    return
                }
            } catch (e: Throwable) {
                LogUtils.e("get MOCK_DISABLE_MULTI_SCENE error=$e")
            }
        }
        val yoVersion: String
        // If the package is missing, getPackageInfo throws NameNotFoundException and single scene
        // is chosen.
        try {
            yoVersion = getYoVersion()
        } catch (e: Exception) {
            LogUtils.e("SCENE_DATA getYoVersion=$e, add single scene")
            MultiSceneConfig.isSupportMultiScene = false
            return
        }
        val spUtils = SPUtils
        val context = AppContextProvider.application()
        val spVersion = spUtils.getString(
            context,
            "yoyo_version_file_name",
            "yoyo_version_key",
            null
        )
        LogUtils.d("SCENE_DATA spVersion=$spVersion")
        val yoyoCache = decodeYoVersion(spVersion)
        // The cache counts only when its first part equals the current version code and it is not
        // "-1"; e.g. "700040000_5" with yoVersion "700040000" yields 5, and an app update forces a
        // fresh query.
        val version = if (spVersion != null && yoyoCache?.first == yoVersion
            && spVersion != "-1"
        ) {
            yoyoCache?.second?.toInt() ?: 0
        } else {
            // Stays 0 below Android N or without a registered SDK; a result of -1 is not cached.
            var sdkVersion = 0
            val sdkRegistry = YoyoSdkRegistry.instance
            val yoyoSdkProvider = sdkRegistry.getYoyoSdk()
            // 仅在N及以上版本读取yoyo的sdkVersion
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && yoyoSdkProvider.isPresent
            ) {
                yoyoSdkProvider.get().init(AppContextProvider.application())
                sdkVersion = yoyoSdkProvider.get().sdkVersion
                LogUtils.d("SCENE_DATA sdkVersion=$sdkVersion")
                if (sdkVersion != -1) {
                    spUtils.save(
                        AppContextProvider.application(), "yoyo_version_file_name",
                        "yoyo_version_key", encodeYoVersion(yoVersion, sdkVersion)
                    )
                }
            }
            sdkVersion
        }
        LogUtils.i("SCENE_DATA version=$version")
        setSupportMultiScene(version)
    }

    /**
     * 4 or more enables multi-scene, 0 enables it only when YOYO_PACKAGE is absent, -1 defers to
     * isMultiScene, and 1 to 3 or other negatives disable it.
     */
    private fun setSupportMultiScene(version: Int) {
        var isSceneJar = false
        when {
            version >= 4 -> isSceneJar = true
            version == 0 -> {
                // 无版本时，仅在未安装yoyo时支持多场景
                MultiSceneConfig.isSupportMultiScene = !HonorCardUtils.isExistOfApp(
                    AppContextProvider.application(),
                    YOYO_PACKAGE
                )
                return
            }
            version == -1 -> {
                // 获取不到sdkVersion的情况
                isSceneJar = isMultiScene()
            }
        }
        MultiSceneConfig.isSupportMultiScene = isSceneJar
    }

    private fun getYoVersion(): String {
        val pm = AppContextProvider.application().packageManager
        val pi = pm.getPackageInfo(YOYO_PACKAGE, PackageManager.GET_ACTIVITIES)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pi.longVersionCode.toString()
        } else {
            pi.versionCode.toString()
        }
    }

    /**
     * Null input gives null; a string without an underscore leaves the second part null, so the
     * cached version becomes 0.
     */
    private fun decodeYoVersion(spVersion: String?): Pair<String?, String?>? {
        return spVersion?.run {
            this.split("_").let { Pair(it.getOrNull(0), it.getOrNull(1)) }
        }
    }

    /**
     * E.g. "123" and 5 give "123_5", the form decodeYoVersion reads back.
     */
    private fun encodeYoVersion(yoVersion: String, sdkVersion: Int): String {
        return StringBuilder(yoVersion).append("_").append(sdkVersion).toString()
    }

    /**
     * True for version codes of 700033026 or more, else when magic_api_level parses to 36 or more;
     * a missing property counts as "0" and a non-numeric one gives false.
     */
    private fun isMultiScene(): Boolean {
        val versionCode = AppUtils.getVersionCodeByPackageName(YOYO_PACKAGE)
        LogUtils.i("SCENE_DATA isMultiScene yoyoVersionCode = $versionCode")
        if (versionCode >= 700033026L) {
            return true
        }
        // 先判断yoyo版本，再判断ROM版本
        var romVersion = HonorFrameworkUtils.getSystemProperty(
            MAGIC_API_LEVEL
        )
        if (romVersion == null) {
            romVersion = "0"
        }
        LogUtils.i("SCENE_DATA isMultiScene romVersion = $romVersion")
        // 多场景ROM适配仅限于 36以上
        try {
            if (romVersion.toInt() >= 36) {
                return true
            }
        } catch (exp: NumberFormatException) {
            LogUtils.i("SCENE_DATA isMultiScene = " + exp.message)
            return false
        }
        return false
    }

    companion object {
        const val YOYO_PACKAGE = "com.hihonor.assistant"
        private const val MAGIC_API_LEVEL = "ro.build.magic_api_level"
        /**
         * Lazily created once in the companion, so every SceneInitializer registers the same
         * client.
         */
        val sceneFloorClient by lazy(SceneFloorClientFactory.FLOOR_CLIENT_FACTORY)
    }
}
