/*
 * Decides once per process whether multi scene is supported, stores the answer in
 * MultiSceneConfig.isSupportMultiScene, and uses that flag to supply the DI module and register
 * the scene floor client. The order is required: beforeDI settles the flag, diModule reads it at
 * first access, and afterDI registers the client. If diModule were read before beforeDI, it would
 * see null and stay null for the rest of the process. The decision uses a debug property, the
 * assistant package's version code, a cached "versionCode_sdkVersion" string in shared
 * preferences, and a fresh scene SDK query when the cache no longer matches.
 */
package com.hihonor.intelligent.feature.multi.scene

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.feature.multi.scene.presentation.MultiSceneFloorClient
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.HonorFrameworkUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bindFactory
import org.kodein.di.bindProvider
import org.kodein.di.instanceOrNull
import unnamed.ProductConfig
import unnamed.AppContextProvider
import unnamed.MultiSceneConfig
import unnamed.ServiceHub

internal class MultiSceneInitializer : DIModuleProvider, DIAware {

    override val di: DI by lazy { (AppContextProvider.get() as DIAware).di }

    override fun dependencies(): List<Class<out DIModuleProvider>> = listOf(AppShellInitializer::class.java)

    /**
     * Lazy, so the value of MultiSceneConfig.isSupportMultiScene at first access decides it. A null
     * module when multi scene is unsupported means none of these bindings exist.
     */
    override val diModule: DI.Module? by lazy {
        if (MultiSceneConfig.isSupportMultiScene == true) {
            DI.Module(name = "SceneModule") {
                bindProvider { MultiSceneProviderImpl() }
                bindFactory<Context, CompanionRepository> { context ->
                    CompanionRepositoryImpl(context)
                }
                bindFactory<String, Uri> { url ->
                    Uri.parse(url)
                }
            }
        } else {
            null
        }
    }

    companion object {
        /**
         * A single shared client is created on first access, so the instance registered here is
         * the same one every caller gets.
         */
        val sceneFloorClient: MultiSceneFloorClient by lazy { MultiSceneFloorClient() }
    }

    /**
     * Because this uses instanceOrNull, a missing IFloorManager binding gives null, and
     * registration is then skipped quietly.
     */
    private val floorManager by instanceOrNull<IFloorManager>()
    override fun beforeDI(context: Context) {
        checkYoYoFeature()
    }

    override fun afterDI(context: Context) {
        if (MultiSceneConfig.isSupportMultiScene == true) {
            floorManager?.registerClient("Scene",
                sceneFloorClient)
        }
    }


    private fun checkYoYoFeature() {
        val support = MultiSceneConfig.isSupportMultiScene
        // A flag that is already set, true or false, is kept, so the checks below run at most once
        // while it is unset.
        if (support != null) {
            return
        }
        // Outside release builds a system property can force the single scene mode
        if (!ProductConfig.isReleaseBuild()) {
            try {
                if (HonorFrameworkUtils.getSystemPropertyBoolean("hiboard.scene.disableMultiScene", false)) {
                    MultiSceneConfig.isSupportMultiScene = false
                    return
                }
            } catch (e: Throwable) {
                LogUtils.e("get MOCK_DISABLE_MULTI_SCENE error=$e")
            }
        }
        // If the assistant package is not installed, getPackageInfo throws NameNotFoundException
        // and support is set to false.
        val currentVersion = try {
            getYoVersion()
        } catch (e: Exception) {
            LogUtils.e("SCENE_DATA getYoVersion=$e, add single scene")
            MultiSceneConfig.isSupportMultiScene = false
            return
        }
        val yoSpKey = SPUtils.getString(AppContextProvider.get(),
            "yoyo_version_file_name",
            "yoyo_version_key",
            null)
        LogUtils.d("SCENE_DATA spVersion=${yoSpKey}")
        val decodeYoKey = decodeYoVersion(yoSpKey)
        // The cache is reused only when its version part equals the installed version code and it
        // is not "-1". For example, with version code 700100000 and a stored "700100000_5",
        // sdkVersion is 5. After the app updates, the stored prefix no longer matches and the SDK
        // is asked again.
        val sdkVersion = if (yoSpKey != null && decodeYoKey?.first == currentVersion && yoSpKey != "-1") {
            decodeYoKey?.second?.toInt() ?: 0
        } else {
            val visibility = ServiceHub.Holder.instance.sceneSdk()
            // The SDK is consulted only on API level N or higher and when present; otherwise the
            // version is 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && visibility.isPresent) {
                visibility.get().init(AppContextProvider.get())
                val version = visibility.get().getSdkVersion()
                LogUtils.d("SCENE_DATA sdkVersion=$version")
                // A result of -1 is not cached, so the SDK is asked again on the next start.
                if (version != -1) {
                    SPUtils.save(AppContextProvider.get(),
                        "yoyo_version_file_name",
                        "yoyo_version_key",
                        encodeYoVersion(currentVersion, version))
                }
                version
            } else {
                0
            }
        }
        LogUtils.i("SCENE_DATA version=$sdkVersion")
        setSupportMultiScene(sdkVersion)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getYoVersion(): String {
        val yoyoPackageInfo = AppContextProvider.get().packageManager.getPackageInfo(
            "com.hihonor.assistant", PackageManager.GET_ACTIVITIES)
        // From API level P the long version code is used, and before that the deprecated int
        // versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            yoyoPackageInfo.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            yoyoPackageInfo.versionCode.toString()
        }
    }

    private fun encodeYoVersion(yoVersion: String, sdkVersion: Int): String {
        return StringBuilder(yoVersion).append("_").append(sdkVersion).toString()
    }

    private fun decodeYoVersion(spVersion: String?): Pair<String?, String?>? {
        // A missing part becomes null: "123" decodes to ("123", null), and null input gives a null
        // pair.
        return spVersion?.split("_")
            ?.let { Pair(it.getOrNull(0), it.getOrNull(1)) }
    }

    private fun setSupportMultiScene(version: Int) {
        // SDK versions 1 to 3, and values below -1, give false.
        MultiSceneConfig.isSupportMultiScene = when {
            version >= 4 -> true

            version == 0 ->
                // Without an SDK version, support only when the assistant app is not installed
                !HonorCardUtils.isExistOfApp(
                    AppContextProvider.get(),
                    "com.hihonor.assistant")

            version == -1 -> isMultiScene()

            else -> false
        }
    }

    private fun isMultiScene(): Boolean {
        val yoyoVersionCode = AppUtils.getVersionCodeByPackageName("com.hihonor.assistant")
        LogUtils.i("SCENE_DATA isMultiScene yoyoVersionCode = $yoyoVersionCode")
        // An assistant version code at or above this threshold means support, whatever the ROM
        // level.
        if (yoyoVersionCode >= 700033026L) {
            return true
        }

        // A missing property counts as "0", so it falls below the threshold. A non-numeric value
        // is caught below and also gives false.
        var romVersion = HonorFrameworkUtils.getSystemProperty("ro.build.magic_api_level") ?: "0"
        LogUtils.i("SCENE_DATA isMultiScene romVersion = $romVersion")

        return try {
            romVersion.toInt() >= 36
        } catch (e: NumberFormatException) {
            LogUtils.i("SCENE_DATA isMultiScene = ${e.message}")
            false
        }
    }
}
