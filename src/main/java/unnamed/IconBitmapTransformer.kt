/*
 * Maps an app icon bitmap to its themed form and falls back to the input whenever that can't be
 * done.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger

/**
 * 将图标按主题规则转换，失败时返回原图
 */
object IconBitmapTransformer {
    fun transBitmap(
        source: Bitmap,
        packageName: String,
        isAdaptive: Boolean,
        forceMask: Boolean = false
    ): Bitmap {
        // This start time feeds only the duration logged on the themed path.
        val st = System.currentTimeMillis()
        val properties: Any? = MLFrameworkUtils.newHnResExtProperties(
            BitmapDrawable(AppGlobals.getContext().getResources(), source),
            packageName, forceMask, true, true, isAdaptive
        )
        if (properties == null) {
            Logger.d("UiUtils transBitmap properties is null & return origin")
            val bitmapRes: Result<Bitmap> = runCatching {
                HnFrameworkUtils.getOptimizationIcon(AppGlobals.getContext().getResources(), source)
            }.onFailure {
                Logger.d("UiUtils transBitmap onFailure: ${it.message}")
            }
            // runCatching turns a thrown exception into a failed Result, so getOrNull yields null
            // and the original source is returned. A null icon does the same.
            return bitmapRes.getOrNull() ?: source
        } else {
            val bitmap = MLFrameworkUtils.getThemeIcon(AppGlobals.getContext(), properties)
            // A recycled bitmap can no longer be drawn, so it is treated like a missing one and
            // control falls through to return source.
            if (bitmap != null && !bitmap.isRecycled) {
                val et = System.currentTimeMillis() - st
                Logger.d("UiUtils transBitmap result is success, duration=$et")
                return bitmap
            }
        }
        return source
    }
}
