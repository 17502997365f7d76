/*
 * Produces shareable card images. captureCard inflates a share layout, puts a snapshot of the
 * RecyclerView's first child into it, then measures and draws the layout at screen width and hands
 * the bitmap to saveBitmap. saveBitmap writes it as a PNG under the app's files/share directory,
 * replacing any file with the same name. It returns a FileProvider content Uri, or null when the
 * bitmap is recycled or the write fails.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenWidth
import java.io.File
import java.io.FileOutputStream

object ShareUtils2 {
    private const val TAG = "ShareUtils"

    /**
     * 删除文件
     *
     * @param file 文件
     * @return true 删除成功，false 文件不存在或删除失败
     */
    private fun deleteFile(file: File): Boolean {
        // A missing file returns false just as a failed delete does, so saveBitmap logs "delete
        // fail" on a first-time save too.
        if (!file.exists()) {
            Logger.i(TAG, "file is not: " + file.getPath())
            return false
        }
        return file.delete()
    }

    /**
     * 保存Pix的bitMap到本地文件，生成的文件可以用来分享
     *
     * @param bit      Bitmap
     * @param fileName 文件名
     * @return FileProvider URL地址
     */
    fun saveBitmap(context: Context, bit: Bitmap, fileName: String): Uri? {
        if (bit.isRecycled) {
            Logger.i(TAG, "save bitmap failed: bitmap isRecycled")
            return null
        }
        //存放的目录：应用 files 目录下的 share
        val externalDirectory = File(context.filesDir, "share")
        if (!externalDirectory.exists()) {
            //文件夹不存在创建目录
            externalDirectory.mkdirs()
        }
        // For example, fileName card_1 becomes card_1.png in files/share; any existing file with
        // that name is deleted first so the new image replaces it.
        val nameSuffix: String = fileName + ".png"
        //保存的文件
        val saveFile = File(externalDirectory, nameSuffix)
        //保存前尝试删除同名的文件
        if (deleteFile(saveFile)) {
            Logger.i(TAG, "delete success: " + saveFile.getPath())
        } else {
            Logger.i(TAG, "delete fail: " + saveFile.getPath())
        }
        // Write errors are logged and not rethrown; null is returned instead of a URI.
        try {
            FileOutputStream(saveFile).use { out ->
                //压缩并且保存文件
                check(bit.compress(Bitmap.CompressFormat.PNG, 100, out)) { "compress failed" }
                out.flush()
            }
            Logger.i(TAG, "save bitmap success $nameSuffix")
        } catch (e: Exception) {
            Logger.e(TAG, "save bitmap failed: ${e.message}")
            return null
        }
        //返回FileProvider路径的文件Url
        return FileProvider.getUriForFile(
            context, "com.hihonor.hiboard.ShareProvider",
            saveFile
        )
    }
    /**
     * 获取RecyclerView的快照，用于生成分享图片
     *
     * @param recyclerView 展示列表的RecyclerView
     * @return 截屏RecyclerViewBitMap
     * @see  androidx.recyclerview.widget.RecyclerView
     */
    fun captureRecyclerView(recyclerView: RecyclerView?): Bitmap? {
        // Only child 0 is drawn, so the snapshot covers the first visible item view and not the
        // whole list. A null view, a null adapter or a missing child yields null.
        if (recyclerView == null || recyclerView.adapter == null) {
            Logger.i(TAG, "shot: adapter null")
            return null
        }
        val cell: View = recyclerView.getChildAt(0) ?: return null
        val bitmap = Bitmap.createBitmap(
            cell.width,
            cell.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas()
        canvas.setBitmap(bitmap)
        cell.draw(canvas)
        return bitmap
    }


    /**
     * 对指定的View生成分享的图片
     *
     * @param context      Context
     * @param recyclerView 需要分享的视图
     * @param cardName     分享的文件名称
     * @return 分享图片的 Uri
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun captureCard(
        context: Context,
        recyclerView: RecyclerView?,
        cardName: String
    ): Uri? {
        // A list with zero height returns early. A null recyclerView goes on and leaves the share
        // image empty, because captureRecyclerView returns null.
        if (recyclerView != null && recyclerView.height == 0) {
            Logger.d(TAG, "view.height = 0")
            return null
        }
        val rootView: View = View.inflate(context, R.layout.memory_share, null)
        rootView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val recyclerBitmap: Bitmap? = captureRecyclerView(recyclerView)
        rootView.findViewById<ImageView>(R.id.share_content_img)?.setImageBitmap(recyclerBitmap)
        //宽度设置为屏幕宽度
        val screenWidth: Int = context.getScreenWidth()
        // The width is fixed exactly to the screen width while the height is unspecified, so the
        // layout's measured height sets the bitmap height. layout must run with those measured
        // sizes before draw.
        rootView.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.UNSPECIFIED
        )
        val viewWidth = rootView.measuredWidth
        val viewHeight = rootView.measuredHeight
        val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        rootView.layout(0, 0, viewWidth, viewHeight)
        rootView.draw(canvas)
        canvas.save()
        return saveBitmap(context, bitmap, cardName)
    }

}
