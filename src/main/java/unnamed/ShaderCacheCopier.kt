/*
 * Copies one prebuilt shader-cache asset from the "shader" asset folder into the device-protected
 * files directory as SRC_FILE_NAME, picking the asset by Android release, the hardware property,
 * GPU version and whether the renderer uses Vulkan. copyShaders runs on a background coroutine: it
 * checks the precompile config, stores the chosen name in copyFileName, and then applies a
 * per-release rule (empty directory, matching file size or unchanged ROM version) before calling
 * copyFile. Device properties are read lazily, once per process, in the companion object and
 * shared by all instances. Any failure is caught and logged, never thrown to the caller.
 */
package unnamed

import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.invokeStaticFun
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShaderCacheCopier(private val context: Context) {

    /**
     * Shared state between copyShaders and copyIfNeeded. copyShaders must set it before
     * copyIfNeeded runs, because copyIfNeeded reads the field rather than taking a parameter. An
     * empty value means no asset matches this device.
     */
    private var copyFileName: String = ""

    private val assets: AssetManager = context.assets

    /**
     * Streams the asset "shader/<fileName>" into cacheFile/SRC_FILE_NAME and overwrites any
     * existing file. I/O errors are not caught here; they reach the catch in copyShaders.
     */
    private fun copyFile(fileName: String, cacheFile: File) {
        Logger.i(TAG, "copy files fileName $fileName")
        val output = File(cacheFile, SRC_FILE_NAME)
        // 防止目标目录不存在
        output.parentFile?.mkdirs()
        assets.open("$SHADER_PATCH${File.separator}${File(fileName).path}").use { inputStream ->
            FileOutputStream(output).use { outputStream ->
                val buffer = ByteArray(1024)
                var laLen: Int
                // also assigns laLen before the comparison, so the loop ends only when read
                // returns -1.
                while (inputStream.read(buffer).also { laLen = it } != -1) {
                    if (laLen != 0) {
                        outputStream.write(buffer, 0, laLen)
                    } else {
                        // A read of zero bytes falls back to reading a single byte, so the loop
                        // keeps moving and stops at end of stream.
                        val c = inputStream.read()
                        if (c >= 0) outputStream.write(c) else break
                    }
                }
            }
        }
        Logger.i(TAG, "copy files end")
    }

    /**
     * Copies when the context cache dir is empty. If the target exists, it recopies only when its
     * length differs from the asset size; for example, 4096 on disk against 2048 in the asset
     * deletes the old cache and copies, while 2048 against 2048 does nothing. If the target is
     * missing, it copies only when the recorded ROM version differs from
     * DeviceConfig.displayVersion.
     */
    private fun copyIfNeeded(context: Context, cacheFile: File) {
        val cacheList = context.cacheDir.list()
        if (cacheList.isNullOrEmpty()) {
            copyFile(copyFileName, cacheFile)
        } else {
            val oldCacheFile = File(cacheFile, SRC_FILE_NAME)
            Logger.i(TAG, "copy files exists: ${oldCacheFile.exists()}")
            if (oldCacheFile.exists()) {
                // available() on the freshly opened asset serves as the asset's size.
                val copySize = assets.open("$SHADER_PATCH${File.separator}$copyFileName")
                    .use { inputStream -> inputStream.available() }
                if (copySize.toLong() == oldCacheFile.length()) {
                    // 文件相同，说明已经拷贝成功了
                    Logger.e(TAG, "copy files failed same size, romVersion $androidVersion")
                } else {
                    // 不相同，覆盖
                    deleteOldCache(context)
                    copyFile(copyFileName, cacheFile)
                }
            } else {
                // 获取上次记录的版本号
                val oldRomVersion = try {
                    // A read that throws falls back to the empty string. A missing key yields
                    // null, and the nullable equals below treats null as equal only to null.
                    Settings.Global.getString(
                        AppContext.getApplication().contentResolver,
                        HIBOARD_LASTROM
                    )
                } catch (e: Throwable) {
                    // 读取失败，使用空值
                    ""
                }
                val newRomVersion = DeviceConfig.displayVersion
                val sameRom = oldRomVersion.equals(newRomVersion, ignoreCase = true)
                if (sameRom) {
                    // 是相同版本，就不再拷贝了
                    Logger.e(
                        TAG,
                        "copy files failed same rom, romVersion $androidVersion, $oldRomVersion"
                    )
                } else {
                    // 不是相同版本，直接使用新的缓存预热文件
                    // 覆盖之前，先删除老缓存
                    deleteOldCache(context)
                    copyFile(copyFileName, cacheFile)
                }
            }
        }
    }

    /**
     * Removes only OLD_SHADER_CACHE_FILE_NAME from the cache dir, not the copied file in filesDir.
     * Errors are logged and swallowed so the copy that follows still runs.
     */
    private fun deleteOldCache(context: Context) {
        try {
            val cacheFile = File(context.cacheDir, OLD_SHADER_CACHE_FILE_NAME)
            if (cacheFile.exists()) {
                val result = cacheFile.delete()
                Logger.i(TAG, "copy files delete cache: $result")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "copy files delete cache exception ${e.message}")
        }
    }

    /**
     * The when branches are tested in order and contains is case-sensitive. For example, on
     * release 13 with a hardware value containing "mt", the result is PRE_FIX + "t" + "_mtk",
     * which is "com.android.skia.pre_shaders_cache_t_mtk". Releases 14 to 16 are handled only for
     * "qcom". Any other case returns "", which makes copyShaders stop.
     */
    private fun getCacheFileName(): String {
        return when {
            androidVersion == 13 && hardware.contains("mt") -> {
                "$PRE_FIX${gpuSuffix}_mtk"
            }

            androidVersion == 13 && hardware.contains("qcom") -> {
                "$PRE_FIX${gpuSuffix}_qcom"
            }

            androidVersion == 14 && hardware.contains("qcom") -> {
                getSpirvCacheFileName()
            }

            androidVersion == 15 && hardware.contains("qcom") -> {
                getSpirvCacheFileName()
            }

            androidVersion == 16 && hardware.contains("qcom") -> {
                getSpirvCacheFileName()
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Matches gpuVersion exactly. For example, release 14 with Vulkan and "762.9" gives
     * "com.android.skia.pre_shaders_cache_spirv_u_qcom_gpu_762". An unknown version gets the same
     * name as "744.16". Without Vulkan, it gives the non-spirv name.
     */
    fun getSpirvCacheFileName(): String {
        return if (isVulkan) {
            when (gpuVersion) {
                "744.16" -> "$PRE_FIX_SPIRV${gpuSuffix}_qcom"
                "762.9" -> "$PRE_FIX_SPIRV${gpuSuffix}_qcom_gpu_762"
                "762.18" -> "$PRE_FIX_SPIRV${gpuSuffix}_qcom_gpu_upgrade_762"
                "788.0" -> "$PRE_FIX_SPIRV${gpuSuffix}_qcom_ptp"
                else -> "$PRE_FIX_SPIRV${gpuSuffix}_qcom"
            }
        } else {
            "$PRE_FIX${gpuSuffix}_qcom"
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun copyShaders() {
        // Each call starts a new scope that is not tied to any lifecycle, so the function returns
        // at once. Concurrent calls share copyFileName.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val closed = !ShaderPrecompileConfig.isPrecompileEnabled
                Logger.i(
                    TAG,
                    "copy files start shaderConfigClosed = $closed, gpuVersion: $gpuVersion"
                )
                // When ShaderPrecompileConfig.isPrecompileEnabled is false, nothing is copied.
                if (closed) {
                    Logger.e(
                        TAG,
                        "copy files failed shaderConfigClosed = $closed"
                    )
                    return@launch
                }
                // Must happen before the release switch, because copyIfNeeded reads copyFileName.
                copyFileName = getCacheFileName()
                if (copyFileName.isEmpty()) {
                    Logger.e(TAG, "copy files failed copyFileName = $copyFileName")
                    return@launch
                }
                // Uses device-protected storage so the file can be reached before the user unlocks
                // the device.
                val deviceProtectedContext =
                    AppContext.getGlobalContext().createDeviceProtectedStorageContext()
                val cacheFile = deviceProtectedContext.filesDir
                // Release 13 requires an empty code_cache, release 15 requires an empty cache dir,
                // and releases 14 and 16 defer to copyIfNeeded. Every other release only logs.
                when (androidVersion) {
                    // 安卓13
                    13 -> {
                        val codeCacheList = deviceProtectedContext.codeCacheDir.list()
                        if (codeCacheList.isNullOrEmpty()) {
                            copyFile(copyFileName, cacheFile)
                        } else {
                            Logger.e(
                                TAG,
                                "copy files failed, code_cache dir is not empty, romVersion $androidVersion"
                            )
                        }
                    }

                    // 安卓14、16
                    14, 16 -> {
                        // Lite OS devices skip the copy without logging.
                        if (!FeatureFlags.instance.isLiteOs()) {
                            copyIfNeeded(deviceProtectedContext, cacheFile)
                        }
                    }

                    // 安卓15
                    15 -> {
                        val cacheList = deviceProtectedContext.cacheDir.list()
                        if (cacheList.isNullOrEmpty()) {
                            copyFile(copyFileName, cacheFile)
                        } else {
                            Logger.e(
                                TAG,
                                "copy files failed, cache dir is not empty, romVersion $androidVersion"
                            )
                        }
                    }

                    else -> {
                        Logger.e(
                            TAG,
                            "copy files failed romVersion $androidVersion"
                        )
                    }
                }
            } catch (e: Throwable) {
                // Catches Throwable, so errors from reflection, assets or storage never crash the
                // caller.
                Logger.e(TAG, "copy files exception: ${e.message}")
            }
        }
    }

    companion object {
        private const val TAG = "ShaderFilesCopier"
        private const val SRC_FILE_NAME = "com.android.skia.pre_shaders_cache"
        private const val SYMBOL_ = "_"
        private const val PRE_FIX = "$SRC_FILE_NAME$SYMBOL_"
        private const val PRE_FIX_SPIRV = "${PRE_FIX}spirv_"
        /**
         * Key in Settings.Global that copyIfNeeded reads as the last ROM version.
         */
        private const val HIBOARD_LASTROM = "hiboard.lastrom"

        private const val SHADER_PATCH = "shader"
        private const val OLD_SHADER_CACHE_FILE_NAME = "com.android.skia.shaders_cache"

        /**
         * Each supplier uses Kotlin's default synchronized lazy, so every property is computed
         * once per process.
         */
        private val hardwareSupplier = lazy {
            FrameworkWrapper.getSystemProperty("ro.boot.hardware", "") ?: ""
        }

        private val androidVersionSupplier = lazy {
            // Falls back to -1 when the property cannot be read, and -1 matches no release branch.
            FrameworkWrapper.getSystemPropertyInt("ro.build.version.release", -1)
        }

        private val vulkanSupplier = lazy {
            var vukan = false
            try {
                // Calls HardwareRenderer.useVulkan through reflection. Any exception, including a
                // failed Boolean cast, leaves the value false.
                vukan = invokeStaticFun(
                    "android.graphics.HardwareRenderer",
                    "useVulkan",
                    emptyArray<Class<*>>(),
                    emptyArray<Any>()
                ) as Boolean
            } catch (e: Exception) {
                Logger.e(TAG, "copy files getVulkan exception: ${e.message}")
            }
            Logger.i(TAG, "copy files getVulkan $vukan")
            vukan
        }

        private val gpuVersionSupplier = lazy {
            // Defaults to "744.16" when the property is absent or null, which leads to the plain
            // spirv name.
            FrameworkWrapper.getSystemProperty("vendor.display.gpu_version", "744.16") ?: "744.16"
        }

        private val shaderVersionSupplier = lazy {
            // For example, release 14, hardware "qcom", Vulkan and GPU "744.16" give
            // "u_qcom_vulkan_744.16".
            val skiaRenderType = if (isVulkan) "_vulkan_" else "_opengl_"
            "${gpuSuffix}_${hardware}$skiaRenderType${gpuVersion}"
        }

        private val gpuSuffixSupplier = lazy {
            // Supplies the letter placed after the prefix in asset names. Other releases get "",
            // but getCacheFileName already returns "" for them.
            when (androidVersion) {
                13 -> "t"
                14 -> "u"
                15 -> "v"
                16 -> "w"
                else -> ""
            }
        }

        val shaderVersion: String
            get() = shaderVersionSupplier.value
        private val gpuVersion: String
            get() = gpuVersionSupplier.value
        private val hardware: String
            get() = hardwareSupplier.value
        private val androidVersion: Int
            get() = androidVersionSupplier.value
        private val gpuSuffix: String
            get() = gpuSuffixSupplier.value
        val isVulkan: Boolean
            get() = vulkanSupplier.value
    }
}
