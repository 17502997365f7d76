/*
 * A Glide transformation that builds a card image: a blurred, rounded background with a sharp,
 * rounded copy of the picture centered on top. transform copies the input into an ARGB_8888
 * bitmap. processBitmap then scales it to the target height and the target width, and cropAndBlur
 * blurs that result, center-crops it to the target size and rounds it. Finally, drawBorder draws
 * the rounded height-scaled image over the faded background. The fields feed equals, hashCode and
 * updateDiskCacheKey so that Glide can match and cache results.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.abs

/**
 * 图片缩放、模糊、裁剪，圆角并加border
 *
 * @param mContext
 * @property width
 * @property height
 * @property cornerRadius
 * @property borderWidth
 */
class BlurBorderTransformation(
    private val mContext: Context,
    private val width: Int,
    private val height: Int,
    private val cornerRadius: Int,
    private val borderWidth: Int = 25,
    alpha: Float = 0.6f
) : BitmapTransformation() {
    /**
     * transformKey and version are the same for every instance, so they only separate this
     * transformation from other kinds in the cache key.
     */
    private val transformKey = BlurBorderTransformation::class.java.name
    private val version = 1
    /**
     * The blur strength equals borderWidth, so the default of 25 blurs with radius 25.
     */
    private val blurRadius = borderWidth
    /**
     * Converts the 0..1 fraction to a 0..255 paint alpha: 0.6 gives 153.
     */
    private val alpha = (255 * alpha).toInt()

    /**
     * outWidth and outHeight are ignored; the output size comes from the constructor's width and
     * height.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        Logger.d(
            "toTransform config = %s densityDpi = %s",
            toTransform.config.toString(), mContext.resources.displayMetrics.densityDpi
        )
        // Drawing into a fresh ARGB_8888 bitmap gives later steps a mutable copy with an alpha
        // channel, whatever config the source had.
        val bitmapWarp = Bitmap.createBitmap(
            mContext.resources.displayMetrics,
            toTransform.width,
            toTransform.height,
            Bitmap.Config.ARGB_8888
        )

        Canvas(bitmapWarp).apply {
            val parent = Paint()
            parent.flags = Paint.FILTER_BITMAP_FLAG
            drawBitmap(toTransform, 0f, 0f, parent)
        }
        return processBitmap(bitmapWarp, width, height)
    }

    /**
     * 模糊、裁剪并加border
     *
     * @param bitmap 要处理的Bitmap
     * @param distWidth 期望的宽度
     * @param distHeight 期望的高度
     * @param borderBitmap border的image
     * @return 处理后的Bitmap，border圆角化失败时为null
     */
    private fun cropAndBlur(bitmap: Bitmap, distWidth: Int, distHeight: Int, borderBitmap: Bitmap): Bitmap? {
        var blurBitmap = bitmap
        // Each pass blurs the previous pass's output; with BLUR_COUNT at 1 there is a single pass.
        for (index in 0 until BLUR_COUNT) {
            blurBitmap = blurBitmap(blurBitmap)
        }
        // Limiting the crop to the blurred size keeps the region inside the bitmap. A 200x200
        // image cropped to 200x100 starts at x 0, y 50.
        val cropWidth = minOf(distWidth, blurBitmap.width)
        val cropHeight = minOf(distHeight, blurBitmap.height)
        var resultBitmap = Bitmap.createBitmap(
            blurBitmap, (blurBitmap.width - cropWidth) / 2,
            (blurBitmap.height - cropHeight) / 2, cropWidth, cropHeight
        )
        val normalBitmap = roundCorners(resultBitmap)
        if (normalBitmap != null) {
            resultBitmap = normalBitmap
        }
        // The sharp image gets the same corner radius; a null here makes processBitmap fall back
        // to the scaled, unblurred bitmap.
        val borderRoundBitmap = roundCorners(borderBitmap) ?: return null
        // The layers are drawn onto a new bitmap sized to the cropped background.
        return drawBorder(
            Bitmap.createBitmap(
                mContext.resources.displayMetrics,
                resultBitmap.width,
                resultBitmap.height,
                Bitmap.Config.ARGB_8888
            ),
            resultBitmap,
            borderRoundBitmap
        )
    }

    /**
     * 渲染Border
     *
     * @param targetBitmap 拷贝bitmap，用来作为渲染对象
     * @param normalRoundBitmap 圆角处理过的
     * @param borderRoundBitmap border对象
     * @return targetBitmap
     */
    private fun drawBorder(
        targetBitmap: Bitmap,
        normalRoundBitmap: Bitmap,
        borderRoundBitmap: Bitmap
    ): Bitmap {
        val targetCanvas = Canvas(targetBitmap)
        val parent = Paint()
        parent.apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(mContext, R.color.color_dialog_background)
            // Setting alpha after color overrides the color's own alpha; the paint alpha fades the
            // blurred background when it is drawn.
            alpha = this@BlurBorderTransformation.alpha
        }
        targetCanvas.drawBitmap(normalRoundBitmap, 0f, 0f, parent)
        // Centers the sharp image horizontally at the top edge: a 200-wide background and a
        // 100-wide image put it at x 50.
        targetCanvas.drawBitmap(
            borderRoundBitmap,
            ((abs(normalRoundBitmap.width - borderRoundBitmap.width)).toFloat() / 2),
            0f,
            null
        )
        targetCanvas.save()
        targetCanvas.restore()
        return targetBitmap
    }

    /**
     * 处理图片缩放，裁剪，圆角以及加border
     *
     * @param bitmap 原图
     * @param distWidth 期望的宽度
     * @param distHeight 期望的高度
     * @return 处理后的Bitmap
     */
    private fun processBitmap(
        bitmap: Bitmap,
        distWidth: Int,
        distHeight: Int
    ): Bitmap {
        Logger.d("dealBitmapAction distWidth=$distWidth, distHeight=$distHeight")
        val resultWidth: Int
        val resultHeight: Int
        // 先固定原图的高度进行缩放
        var scale = (distHeight.toFloat() / bitmap.height.toFloat())
        // The same matrix is reset for the second scale, so each scale applies to the bitmap it is
        // passed with.
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        val heightScaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // 从上面缩放高度后的图片在进行宽度的缩放
        resultWidth = heightScaledBitmap.width
        resultHeight = heightScaledBitmap.height
        // The second scale fits the width, which can overshoot the height. For a 100x100 source
        // and a 200x100 target, the first scale of 1 keeps 100x100 and the second scale of 2 gives
        // 200x200, which cropAndBlur then trims to 200x100.
        scale = (distWidth.toFloat() / resultWidth.toFloat())
        matrix.setScale(scale, scale)
        val scaledBitmap = Bitmap.createBitmap(heightScaledBitmap, 0, 0, resultWidth, resultHeight, matrix, true)
        // The unblurred height-scaled image serves as the sharp foreground layer.
        val cropBitmap = cropAndBlur(
            bitmap = scaledBitmap, distWidth = distWidth, distHeight = distHeight, borderBitmap = heightScaledBitmap
        )
        cropBitmap ?: return scaledBitmap
        return cropBitmap
    }

    //毛玻璃处理
    private fun blurBitmap(bitmap: Bitmap): Bitmap {
        // Any exception from the blur is logged, and the input is returned unblurred so the
        // transformation still produces an image.
        return try {
            BlurUtil.blurWithRenderScript(mContext, bitmap, blurRadius)
        } catch (exception: Exception) {
            Logger.d("rsBlur/blur exception: " + exception.message)
            bitmap
        }
    }

    /**
     * Width and height do not take part in equality or the hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlurBorderTransformation) return false
        if (cornerRadius != other.cornerRadius) return false
        if (borderWidth != other.borderWidth) return false
        if (transformKey != other.transformKey) return false
        if (version != other.version) return false
        if (blurRadius != other.blurRadius) return false
        if (alpha != other.alpha) return false

        return true
    }

    /**
     * Mixes the same fields as equals with multiplier 31, so equal instances get equal hashes.
     */
    override fun hashCode(): Int {
        var result = cornerRadius.hashCode()
        result = 31 * result + borderWidth
        result = 31 * result + transformKey.hashCode()
        result = 31 * result + version
        result = 31 * result + blurRadius
        result = 31 * result + alpha
        return result
    }

    /**
     * bitmap圆角化
     *
     * @param bitmap 原始bitmap
     * @return 圆角化后的bitmap
     */
    private fun roundCorners(bitmap: Bitmap?): Bitmap? {
        // A null input yields null.
        if (bitmap == null) {
            return null
        }
        val output = Bitmap.createBitmap(
            mContext.resources.displayMetrics,
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = RectF(
            0f, 0f, bitmap.width.toFloat(),
            bitmap.height.toFloat()
        )
        // The clamped shader paints the bitmap's own pixels inside the rounded rectangle, leaving
        // the corners outside it transparent.
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        canvas.save()
        canvas.restore()
        return output
    }

    /**
     * With borderWidth 25, cornerRadius 16, alpha 0.6 and a 200x100 target, the string is the
     * class name followed by "2501-16-153-200-100".
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Changing version, corner radius, alpha or target size changes the cache key.
        val dataToBeDigest = "$transformKey${blurRadius * 10}$version-$cornerRadius-$alpha-$width-$height"
        // Encoding with Glide's Key.CHARSET keeps the digest bytes stable across runs.
        val data = dataToBeDigest.toByteArray(Key.CHARSET)
        messageDigest.update(data)
    }

    companion object {
        const val BLUR_COUNT = 1
    }
}
