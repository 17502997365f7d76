/*
 * Registers the Scene module, which depends on the App module, and decides once per process
 * whether multi-scene is on. The answer is stored in GlobalFlag.flag, where null means undecided.
 * The decision checks a system-property switch, then the installed assistant package version and a
 * cached "version_sdk" string in shared preferences. It asks the card-stack SDK only when that
 * cache is missing or out of date. The DI module is built lazily on the first createHandler call
 * and imports the normal scene contracts only when the flag isn't true and AppConfigSwitch is on.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.hihonor.intelligent.feature.scene2.presentation.SceneFloorClient
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import org.kodein.di.DI

@TypeHint(type = 1)
class SceneInitializer : ModuleLifecycle {
    override fun moduleName(): String {
        return "Scene"
    }

    override fun dependencies(): List<String> = listOf("App")

    override fun onModuleCreate(context: Context) {
        //创建了，通知LG
        if (GlobalFlag.flag != true && !DeviceUtils.isLowMagicVersion() && AppConfigSwitch.isEnabled()) {
            // flag != true also passes while the flag is still null, so the card can be pushed
            // before the decision is made.
            SceneServiceLocator.floorManager?.updateCard("Scene", sceneFloorClient)
        }
    }

    /**
     * Runs the same decision path as init; because initScene returns early once the flag is set,
     * repeat calls change nothing.
     */
    override fun onModuleDestroy(context: Context) {
        init()
    }

    private fun initScene() {
        // Any earlier true or false result is kept.
        if (GlobalFlag.flag != null) {
            return
        }
        // 测试开关：可强制关闭多场景
        if (!BuildConfigEx.isSSLSafe1()) {
            try {
                val isDisable = FrameworkWrapper.getSystemPropertyBoolean("hiboard.scene.disableMultiScene", false)
                if (isDisable) {
                    GlobalFlag.flag = false
                    return
                }
            } catch (e: Throwable) {
                Logger.e("SceneInitializer", "get MOCK_DISABLE_MULTI_SCENE error=$e")
            }
        }
        // SDK判断是否是多场景
        val sdkVersion: Int
        val yoyoVersion: String
        // getYoyoVersion already swallows package lookup errors, so this catch covers only
        // unexpected failures, which settle on single scene.
        try {
            yoyoVersion = getYoyoVersion()
        } catch (e: Exception) {
            Logger.e("SceneInitializer", "SCENE_DATA getYoVersion=$e, add single scene")
            GlobalFlag.flag = false
            return
        }
        // 先从SP中取Smart版本号和sdk版本号
        val versionInfo = SPUtils.getString(
            AppContext.application, "yoyo_version_file_name", "yoyo_version_key_new", null
        )
        // The cached value is written by buildVersion in the form "<appVersion>_<sdkVersion>",
        // e.g. "123_4", which splitVersion turns into ("123", "4").
        Logger.i("SceneInitializer", "SCENE_DATA spVersion=$versionInfo")
        val versionPair = splitVersion(versionInfo)
        // The SDK is asked again when there is no cache, the cached app version differs from the
        // installed one (cache "123_4" but installed "124"), or the cache is "-1". An SDK answer
        // of -1 isn't saved, so the next run asks again.
        if (versionInfo == null || versionPair?.first != yoyoVersion
            || versionInfo == "-1"
        ) {
            // 异常情况拉起AI SDK获取sdk版本号
            sdkVersion = getYoyoCardStackSdkMgr().getSdkVersion()
            Logger.i("SceneInitializer", "SCENE_DATA sdkVersion=$sdkVersion")
            if (sdkVersion != -1) {
                SPUtils.save(
                    AppContext.application, "yoyo_version_file_name", "yoyo_version_key_new",
                    buildVersion(yoyoVersion, sdkVersion)
                )
            }
        } else {
            // If toIntSafely gives null for the cached sdk part, 0 is used, which sends
            // updateMultiScene to its package-existence check.
            sdkVersion = NumberUtils.toIntSafely(versionPair?.second) ?: 0
        }
        Logger.i("SceneInitializer", "SCENE_DATA version=$sdkVersion")
        updateMultiScene(sdkVersion)
    }

    private fun splitVersion(versionInfo: String?): Pair<String?, String?>? {
        if (versionInfo != null) {
            val strings = versionInfo.split("_");
            val first = strings.getOrNull(0)
            val second = strings.getOrNull(1)
            return first to second
        }
        return null
    }

    private fun buildVersion(yoyoVersion: String, sdkVersion: Int): String {
        return StringBuilder(yoyoVersion).append("_").append(sdkVersion).toString()
    }

    @SuppressLint("NewApi")
    private fun getYoyoVersion(): String {
        var version: Long? = null
        var yoyoPackageInfo: PackageInfo? = null
        try {
            yoyoPackageInfo = AppContext.application.packageManager
                .getPackageInfo("com.hihonor.assistant", PackageManager.GET_ACTIVITIES)
        } catch (e: Throwable) {
            // 未安装时版本号为空
        }
        if (yoyoPackageInfo != null) {
            version = yoyoPackageInfo.longVersionCode
        }
        // When the package lookup fails, version stays null and the returned string is "null",
        // which is also what gets cached alongside the SDK version in that case.
        return version.toString()
    }

    private fun isMultiScene(): Boolean {
        val yoyoVersionCode = AppUtils.getVersionCodeByPackageName(
            "com.hihonor.assistant"
        )
        Logger.i("SceneInitializer", "SCENE_DATA isMultiScene yoyoVersionCode = $yoyoVersionCode")
        // Multi-scene is on when the installed version reaches the fixed threshold, or else when
        // the magic_api_level property reaches 36; a missing property counts as 0.
        if (yoyoVersionCode >= 700033026L) {
            return true
        }
        var apiLevel: String? = FrameworkWrapper.getSystemProperty("ro.build.magic_api_level")
        if (apiLevel == null) {
            apiLevel = "0"
        }
        Logger.i("SceneInitializer", "SCENE_DATA isMultiScene romVersion = $apiLevel")
        return (NumberUtils.toIntSafely(apiLevel) ?: 0) >= 36
    }

    private fun init() {
        if (DeviceUtils.isLowMagicVersion()) return
        initScene()
    }

    private fun updateMultiScene(sdkVersion: Int) {
        // Mapping: 4 or more gives true; 0 gives true only when the assistant package is absent;
        // -1 falls back to isMultiScene; 1 to 3 and other negatives give false. For example,
        // sdkVersion 2 gives false.
        GlobalFlag.flag = when {
            sdkVersion >= 4 -> true
            sdkVersion == 0 -> {
                !HonorCardUtils.isExistOfApp(AppContext.application, "com.hihonor.assistant")
            }
            sdkVersion == -1 -> isMultiScene()
            else -> false
        }
    }

    override fun createHandler(): DI.Module? = diModuleLazy.value


    private val diModuleLazy = lazy {
        // Throws IllegalStateException if the module is requested before the flag is decided,
        // unless the device is low version or isAnonLog is true. Those cases fall through to init
        // here.
        check(DeviceUtils.isLowMagicVersion() || BuildConfigEx.isAnonLog() || GlobalFlag.flag != null) {
            "DI initialized before beforeDI, check if someWhere visit dependency injection too early!"
        }
        // On a low-version device init returns at once and the flag stays null. The module is
        // still built when the switch is on, since null counts as not true.
        if (GlobalFlag.flag == null) {
            Logger.e("SceneInitializer", "SceneInitializer diModule invoked before beforeDI!")
            init()
        }
        if (GlobalFlag.flag != true && AppConfigSwitch.isEnabled()) {
            DI.Module(name = "SceneModule") {
                Logger.i("SceneInitializer", "inject normal scene impl")
                import(SceneContractModuleHolder.module, allowOverride = true)
            }
        } else {
            null
        }
    }

    companion object {
        /**
         * One SceneFloorClient is shared across all instances and created on first access, from
         * onModuleCreate.
         */
        val sceneFloorClient: SceneFloorClient by lazy { SceneFloorClient() }
    }

}
