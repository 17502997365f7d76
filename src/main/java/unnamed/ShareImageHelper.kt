/*
 * Draws a View into a bitmap and writes it as one JPEG in a shares folder under the app's external
 * cache, returning the file's absolute path. saveBitmap empties that folder first, so a single
 * share image exists at a time and each save replaces the previous one. captureView uses the
 * view's current width and height, so the view must already be laid out.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.hihonor.express.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ShareImageHelper {
    /**
     * Computed once, when the object is first used.
     */
    private var shareDirPath =
        AppContextHolder.globalContext.externalCacheDir?.absolutePath + File.separator + "shares"

    fun clearShareDir() {
        val shareDir = File(shareDirPath)
        if (shareDir.exists() && shareDir.isDirectory) {
            // Deletes only plain files, so subdirectories stay. When listFiles returns null,
            // nothing is deleted.
            shareDir.listFiles()?.forEach {
                if (it.isFile) {
                    it.delete()
                }
            }
        }
    }

    fun captureView(v: View): Bitmap {
        // RGB_565 has no alpha channel, so the canvas is filled with the card color before the
        // view draws on it. A zero width or height makes createBitmap throw.
        val capture = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(capture)
        canvas.drawColor(v.context.getColor(R.color.f_express_card))
        v.draw(canvas)

        return capture
    }

    fun saveBitmap(bm: Bitmap): String? {
        clearShareDir()
        AppLogger.log("Ready to save picture")

        val dir = File(shareDirPath)
        // 判断指定文件夹的路径是否存在
        if (!dir.exists()) {
            AppLogger.log("TargetPath isn't exist && mkdirs")
            dir.mkdirs()
        }

        val tagetImageFile = File(dir.absolutePath, "shareImage.jpg")
        // 如果指定文件不存在，创建文件
        if (!tagetImageFile.exists()) {
            tagetImageFile.createNewFile()
        }

        try {
            FileOutputStream(tagetImageFile).use { fos ->
                if (!bm.compress(Bitmap.CompressFormat.JPEG, 80, fos)) throw IOException("compress failed")
                fos.flush()
            }

            AppLogger.log("The picture is save to your phone!")
        } catch (e: IOException) {
            AppLogger.log("Failed to save picture: ${e.message}")
            tagetImageFile.delete()
            return null
        }

        return tagetImageFile.absolutePath
    }
}
