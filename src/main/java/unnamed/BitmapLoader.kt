package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide

interface BitmapLoader {
    /**
     * 获取本地图片
     * @return 图片
     */
    fun loadBitmap(type: String, path: String?): Bitmap?
    
    /**
     * 保存图片
     * @param annotation 状态
     * @param type 图片类型
     * @param path 图片路径
     */
    fun storeBitmap(annotation: SourceAnnotation, type: String, path: String, bitmap: Bitmap?)
    
    /**
     * 移除图片
     * @param annotation 状态
     * @param paths 图片路径
     */
    fun removeBitmaps(annotation: SourceAnnotation, paths: List<String>)

    companion object {
        /** Loads the picture at [url] now (the caller is off the main thread); null when it fails. */
        fun load(context: Context, url: String): Bitmap? =
            runCatching { Glide.with(context).asBitmap().load(url).submit().get() }.getOrNull()
    }
}
