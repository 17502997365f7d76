/*
 * Renders card views into PNG snapshots in the external cache and reads cached images back as
 * Bitmaps, rejecting images that are a single colour. cacheCardView draws on the caller's thread,
 * then names the file and calls saveBitmap in a background coroutine. saveBitmap writes a .backup
 * file and renames it into place. getCacheFile and loadBitmap form the read path, with
 * isUniformBitmap filtering out blank images. The object also reads asset text and wallpaper
 * images from the internal cache.
 */
package unnamed

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.ViewGroup
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.UiModeUtils
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

object FileCacheUtils {
    /**
     * Read once when the object initialises, so globalContext must already be set by then.
     */
    val cacheDir: String = globalContext.cacheDir.toString()

    /** The external cache folder that the snapshots are written to, null when there is none. */
    private val externalCacheDirPath: String? = globalContext.externalCacheDir?.path

    /**
     * 将视图渲染为快照，并按设备类型缓存到外部缓存目录
     */
    fun cacheCardView(view: ViewGroup, cardKey: String) {
        // A snapshot is taken only once the background is cleared; otherwise nothing is saved.
        if (view.background != null) {
            Log.d("FileUtils", "child background is not cleared!")
            return
        }
        // Each side is capped at 10000 px; for example, a 10001 x 10 view is skipped before any
        // bitmap is allocated.
        if (view.width > 10000 || view.height > 10000) {
            Log.w("FileUtils", "INVALID_MAX_WIDTH_HEIGHT view.width ${view.width}, view.height ${view.height}")
            return
        }
        val bitmap: Bitmap
        try {
            // A zero width or height makes createBitmap throw, and the catch turns that into a
            // silent skip.
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).apply { view.draw(Canvas(this)) }
        } catch (e: Exception) {
            Log.d("FileUtils", "render snapshot failed!")
            return
        }
        UiCoroutineScope.launch(DispatcherHolder.defaultDispatcher) {
            // The dark- prefix keeps light and dark snapshots of the same card in separate files.
            val fileName = if (UiModeUtils.isDarkMode(globalContext)) {
                "dark-$cardKey-${DeviceUtils.whatEquipment(globalContext)}.hpng"
            } else {
                "$cardKey-${DeviceUtils.whatEquipment(globalContext)}.hpng"
            }
            // If both external cache dirs are null, nothing is written, but the bitmap is still
            // recycled.
            val appDir = globalContext.externalCacheDir ?: view.context.externalCacheDir
            appDir?.let {
                saveBitmap(bitmap, fileName, it, 80)
            }
            // The coroutine owns the bitmap, so it is recycled only after saving has finished.
            bitmap.recycle()
        }
    }

    fun getCacheFile(cardKey: String, darkMode: Boolean, contentHash: Int): File? {
        val fileName = (if (darkMode) "dark-" else "") + "$cardKey-$contentHash.hpng"
        // Prefers the path captured at init; otherwise it asks the application again at call time.
        val fileLatest = if (externalCacheDirPath != null) {
            File(externalCacheDirPath, fileName)
        } else {
            File(application.externalCacheDir, fileName)
        }
        return if (fileLatest.exists()) {
            Log.i("FileUtils", "getCacheFile cache: fileName= $fileName")
            fileLatest
        } else {
            Log.i("FileUtils", "getCacheFile cache: no data ,fileName= $fileName")
            null
        }
    }

    fun loadBitmap(file: File?): Bitmap? {
        if (file != null && file.exists()) {
            var bitmap: Bitmap?
            try {
                bitmap = FileInputStream(file).use {
                    // Any decode error, including running out of memory, is logged and treated as
                    // a cache miss.
                    NBSBitmapFactoryInstrumentation.decodeFileDescriptor(it.fd)
                }
            } catch (e: Throwable) {
                Log.e("FileUtils", "${e.message}")
                bitmap = null
            }
            if (bitmap != null) {
                // A one-colour image is discarded, so a blank snapshot counts as no cache.
                if (bitmap.isUniformBitmap()) {
                    bitmap = null
                }
                if (bitmap != null) {
                    Log.d("FileUtils", "Wallpaper hit cache!")
                    return bitmap
                }
            }
        } else {
            Log.d("FileUtils", "Wallpaper not exist!")
        }
        return null
    }

    fun loadWallpaper(name: String): Bitmap? {
        val directory = "$cacheDir/wallpaper/"
        // For example, name home gives cacheDir/wallpaper/wallpaper/home.png.
        val path = "${directory}wallpaper/$name.png"
        return loadBitmap(File(path))
    }

    /**
     * 缩小 16 倍后判断所有像素是否同色，尺寸过小时同样视为纯色
     */
    private fun Bitmap.isUniformBitmap(): Boolean {
        // Shifting right by 4 divides by 16, so a 100 x 40 bitmap is sampled at 6 x 2, and any
        // side under 32 px counts as uniform.
        val newW = this.width shr 4
        val newH = this.height shr 4
        if (newW < 2 || newH < 2) {
            return true
        }
        val newBmp = Bitmap.createScaledBitmap(this, newW, newH, true)
        val pixels = IntArray(newBmp.width * newBmp.height)
        newBmp.getPixels(pixels, 0, newBmp.width, 0, 0, newBmp.width, newBmp.height)
        // createScaledBitmap can return the source itself, which must not be recycled here.
        if (newBmp != this) {
            newBmp.recycle()
        }
        var count = 0
        // Exact ARGB values are compared against the first pixel; the image is uniform only if
        // every pixel matches.
        for (i in pixels.indices) {
            if (pixels[i] == pixels[0]) {
                ++count
            }
        }
        return count == pixels.size
    }

    /**
     * An asset that cannot be opened or read yields an empty string, so failure looks the same as
     * empty content.
     */
    fun readAssetText(name: String): String {
        var str = ""
        val assets: AssetManager = application.assets

        try {
            InputStreamReader(assets.open(name)).use {
                str = it.readText()
            }
        } catch (e: IOException) {
            Log.e("FileUtils", e.toString())
        } catch (e: Throwable) {
            Log.e("FileUtils", e.toString())
        }

        return str
    }

    private fun renameFile(dir: String, oldName: String, newName: String): Boolean {
        Log.i("FileUtils", "renameFile from $oldName to $newName")
        return try {
            val oldFile = File(dir, oldName)
            val newFile = File(dir, newName)
            // renameTo reports most failures by returning false rather than by throwing.
            oldFile.renameTo(newFile)
        } catch (e: Exception) {
            Log.e("FileUtils", "renameFile Failed: $e")
            false
        }
    }

    /**
     * 写入文件
     *
     * @param appDir   文件目录
     * @param fileName 文件名称
     */
    fun saveBitmap(bitmap: Bitmap, fileName: String, appDir: File, quality: Int) {
        // A recycled bitmap cannot be compressed.
        if (bitmap.isRecycled) {
            Log.i("FileUtils", "save bitmap failed: bitmap isRecycled")
            return
        }
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        // Because the file is written under the backup name and renamed afterwards, getCacheFile's
        // exists check does not find a partly written file under the final name.
        val backupName = "$fileName.backup"
        val fileBackup = File(appDir, backupName)

        try {
            FileOutputStream(fileBackup).use {
                // PNG is lossless, so the quality argument does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, it)
                it.flush()
            }

            renameFile(appDir.absolutePath, backupName, fileName)
            Log.i("FileUtils", "save bitmap success $fileName")
        } catch (e: Exception) {
            Log.e("FileUtils", "save bitmap failed: ${e.message}")
        }
    }
}
