/*
 * Crops bitmaps symmetrically about their centre and renders drawables into bitmaps. cropBitmap
 * pulls the four requested edges towards the centre and takes the smallest margin, with vertical
 * margins rescaled by the height-to-width ratio. It then removes that margin from both sides, so
 * the result keeps roughly the original proportions. trimBlankEdges samples pixels to find where
 * content starts on each side and passes those edges to cropBitmap, so the narrowest transparent
 * border limits the trim. Any cropping failure returns the input bitmap.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.hihonor.servicecore.utils.Logger
import kotlin.math.max
import kotlin.math.min

object BitmapUtils2 {
    /**
     * 图片裁剪
     * 以图片中心为基准点，按leftX、topY、rightX、bottomY进行等比缩放后裁剪，缩小裁剪区域
     *
     */
    fun cropBitmap(bitmap: Bitmap, leftX: Int, topY: Int, rightX: Int, bottomY: Int): Bitmap? {
        if (bitmap.width == 0 || bitmap.height == 0) { // 避免除以0
            return bitmap
        }
        return try {
            val centerX = bitmap.width / 2 //中心点x坐标
            val centerY = bitmap.height / 2 //中心点y坐标
            val ratio = bitmap.height / bitmap.width.toFloat() //宽高比例
            // Each edge is clamped between the border and the centre, so a negative edge gives a
            // zero margin and an edge past the centre caps that margin at half the dimension.
            val relSafeLeftX = min(centerX, max(leftX, 0)) // 有效的左边界
            val relSafeRightX = max(centerX, min(rightX, bitmap.width)) // 有效的右边界
            val relSafeTopY = min(centerY, max(topY, 0)) // 有效的上边界
            val relSafeBottomY = max(centerY, min(bottomY, bitmap.height)) // 有效的下边界
            //r为四边中最小的可裁剪距离（上下边距按比例换算为宽度方向）
            val r = min(
                min(relSafeLeftX, bitmap.width - relSafeRightX).toFloat(),
                min(relSafeTopY, bitmap.height - relSafeBottomY) / ratio
            )
            // Example: a 100x200 bitmap with left 10, top 30, right 95 and bottom 180 gives
            // margins 10 and 5, then 30 and 20. r = min(5, 20/2) = 5, so 5 px go from each side
            // and 10 px from top and bottom, leaving 90x180.
            val rightR = max(0, r.toInt()) //左右两边等比缩放
            val bottomR = max(0, (rightR * ratio).toInt()) //上下两边等比缩放
            var bmp = bitmap
            val cWidth = bitmap.width - 2 * rightR //最终裁剪后的宽
            val cHeight = bitmap.height - 2 * bottomR //最终裁剪后的高
            // If every edge sits at the centre of a 100x200 bitmap, r is 50 and cWidth is 0, so
            // the check fails and the input is returned uncropped.
            if (checkBoundaryValue(cWidth, cHeight, "BitmapUtils_checkBoundaryValue")) {
                try {
                    bmp = Bitmap.createBitmap(bitmap, rightR, bottomR, cWidth, cHeight)
                } catch (e: Exception) {
                    Logger.e("BitmapUtils", "checkBoundaryValue", e)
                }
            }
            bmp
        } catch (e: Exception) {
            Logger.e("BitmapUtils", "BitmapUtils", e)
            bitmap
        }
    }

    /**
     * Logs which dimension is non-positive under the given tag and returns false, before
     * Bitmap.createBitmap can see it.
     */
    private fun checkBoundaryValue(width: Int, height: Int, tag: String) = when {
        width <= 0 -> {
            Logger.i(
                tag,
                "CreateBitmap width must be > 0"
            )
            false
        }
        height <= 0 -> {
            Logger.i(
                tag,
                "CreateBitmap height must be > 0"
            )
            false
        }
        else -> true
    }

    /**
     * 图片去除透明边缘
     *
     */
    fun trimBlankEdges(bitmap: Bitmap): Bitmap {
        // Top starts at height and bottom at 0, the values the edge scans treat as unset.
        val paddingRight = bitmap.width - 1
        val paddingLeft = 0
        val paddingTop = bitmap.height
        val rightEdge: Int = findRightEdge(bitmap, paddingRight+0)
        val leftEdge: Int = findLeftEdge(bitmap, paddingLeft+0)
        val topEdge: Int = scanTopEdges(leftEdge, rightEdge, bitmap, paddingTop+0)
        // For a fully transparent bitmap the edges come out as left 0, right width-1, top height
        // and bottom 0. The left margin is then zero, so cropBitmap removes nothing.
        return cropBitmap(bitmap, leftEdge + 0, topEdge + 0, rightEdge + 0, scanBottomEdges(leftEdge, rightEdge, bitmap, topEdge, 0) + 0)!!
    }

    /**
     * Steps left from highX two columns at a time, testing every second row. The first column with
     * a non-transparent sample becomes the edge, and highX is returned if none is found.
     */
    private fun findRightEdge(bitmap: Bitmap, highX: Int): Int {
        var x = highX
        while (x >= 0) {
            var y = 0
            while (y < bitmap.height) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    return shiftRightEdge(x, bitmap)
                }
                y += 2
            }
            if (y >= bitmap.height - 1) {
                x -= 2
            }
        }
        return highX
    }

    /**
     * Widens the edge by two columns to cover content the two-step sampling may skip, unless that
     * would pass the last column; shiftLeftEdge mirrors this at 0.
     */
    private fun shiftRightEdge(x: Int, bitmap: Bitmap): Int {
        return if (x + 2 < bitmap.width) x + 2 else x
    }

    private fun findLeftEdge(bitmap: Bitmap, lowX: Int): Int {
        var x = lowX
        while (x < bitmap.width) {
            var y = 0
            while (y < bitmap.height) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    return shiftLeftEdge(x)
                }
                y += 2
            }
            if (y >= bitmap.height - 1) {
                x += 2
            }
        }
        return lowX
    }

    private fun shiftLeftEdge(x: Int): Int {
        return if (x - 2 >= 0) x - 2 else x
    }

    /**
     * bitmap.height doubles as unset. The result is the smallest first non-transparent row seen so
     * far, and a fully transparent column leaves it unchanged.
     */
    private fun findTopEdge(bitmap: Bitmap, x: Int, topEdge: Int): Int {
        var local = topEdge
        // Every row is checked here, unlike the sampled column scans.
        for (y in 0 until bitmap.height) {
            if (bitmap.getPixel(x, y) !== Color.TRANSPARENT) {
                local = min(local, y)
                break
            }
        }
        return local
    }

    /**
     * Runs findTopEdge over each column in the inclusive range; if all of them are transparent the
     * result stays at height.
     */
    private fun scanTopEdges(leftEdge: Int, rightEdge: Int, bitmap: Bitmap, paddingTop: Int): Int {
        var localPaddingTop = paddingTop
        for (x in leftEdge..rightEdge) {
            localPaddingTop = findTopEdge(bitmap, x, localPaddingTop)
        }
        return localPaddingTop
    }

    private fun findBottomEdge(
        bitmap: Bitmap,
        topEdge: Int,
        x: Int,
        bottomEdge: Int
    ): Int {
        // Walks up from the last row, stopping at topEdge; 0 means unset, and the result is the
        // largest last non-transparent row across columns.
        var y = bitmap.height - 1
        var local = bottomEdge
        // When top stayed at height it exceeds the last row, so the column is skipped and bottom
        // stays 0.
        if (topEdge <= y) {
            while (bitmap.getPixel(x, y) === Color.TRANSPARENT) {
                if (y == topEdge) {
                    return local
                }
                y--
            }
            if (local == 0) {
                local = y
            }
            local = max(local, y)
        }
        return local
    }

    private fun scanBottomEdges(
        leftEdge: Int,
        rightEdge: Int,
        bitmap: Bitmap,
        topEdge: Int,
        paddingBottom: Int
    ): Int {
        var localPaddingBottom = paddingBottom
        for (x in leftEdge..rightEdge) {
            localPaddingBottom =
                findBottomEdge(bitmap, topEdge, x, localPaddingBottom)
        }
        return localPaddingBottom
    }

    /**
     * Returns null for a null drawable or one without a positive intrinsic size; otherwise draws
     * it into a new ARGB_8888 bitmap of that size.
     */
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        var bitmap: Bitmap? = null
        if (drawable != null) {
            if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth, drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // The bounds must match the bitmap; otherwise the drawable draws at whatever
                // bounds it already had.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable.draw(canvas)
            } else {
                Logger.e("BitmapUtils", "drawableToBitmap. width=" + drawable.intrinsicWidth + ", height=" + drawable.intrinsicHeight)
                return null
            }
        }
        return bitmap
    }
}
