/*
 * Turns drawables into ARGB_8888 bitmaps and trims transparent margins from icon bitmaps.
 * trimBitmap finds the content in a fixed order. First it finds the right and left columns with a
 * coarse scan that moves two columns at a time and checks every second row. Then it finds the top
 * and bottom rows column by column between those bounds. cropBitmap does not cut to the exact
 * bounds: it removes one margin from all four sides, scaled by the aspect ratio, so the icon stays
 * centred and keeps its proportions. A failed size check or crop returns the input bitmap
 * unchanged.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import com.hihonor.servicecore.utils.Logger

object BitmapUtil2 {
    /**
     * 裁剪位图的左右和上下的空白处，获取清晰的icon位图
     * @param bitmap 待裁剪图片
     */
    fun trimBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        // When no sampled pixel has content, both horizontal scans return their start columns, so
        // a fully transparent bitmap keeps its full width.
        var right = findRightBound(bitmap, width - 1)
        var left = findLeftBound(bitmap, 0)
        // Top depends on left and right, and bottom depends on top, so these calls must run in
        // this order; the seed 0 means no row has been found yet.
        var top = findTopBoundRange(bitmap, left, right, 0)
        var bottom = findBottomBoundRange(bitmap, left, right, top, 0)
        return cropBitmap(bitmap, left, top, right, bottom)
    }

    /**
     * Drawable转位图
     * @param drawable 待转换图片
     */
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // A drawable without a positive intrinsic size cannot give the bitmap a size, so null is
        // returned after logging.
        if (width <= 0 || height <= 0) {
            Logger.e(TAG, "drawableToBitmap. width=$width, height=$height")
            return null
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Bounds are set before draw so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 创建指定尺寸位图前check宽高值边界
     * @param width 宽
     * @param height 高
     * @param mark 日志标记
     */
    private fun checkBitmapSize(width: Int, height: Int, mark: String): Boolean {
        // Rejects sizes that createBitmap would not accept, so cropBitmap can fall back to the
        // input bitmap.
        if (width <= 0) {
            Logger.i(mark, "CreateBitmap width must be > 0")
            return false
        } else if (height <= 0) {
            Logger.i(mark, "CreateBitmap height must be > 0")
            return false
        }
        return true
    }

    /**
     * 裁剪图片宽高
     * @param bitmap 待裁剪图片
     * @param left 左边界
     * @param top 上边界
     * @param right 右边界
     * @param bottom 下边界
     */
    private fun cropBitmap(bitmap: Bitmap, left: Int, top: Int, right: Int, bottom: Int): Bitmap {
        if (bitmap.width == 0 || bitmap.height == 0) {
            return bitmap
        }
        try {
            val bWidth05 = bitmap.width / 2
            val bHeight05 = bitmap.height / 2
            val wh = (bitmap.height.toFloat() / bitmap.width)
            // Each bound is clamped into the bitmap and kept on its own side of the centre, so no
            // margin can exceed half the size.
            var cLeft = Math.min(bWidth05, Math.max(left, 0))
            var cRight = Math.max(bWidth05, Math.min(right, bitmap.width))
            var cTop = Math.min(bHeight05, Math.max(top, 0))
            var cBottom = Math.max(bHeight05, Math.min(bottom, bitmap.height))
            // 求左右可裁剪的较小宽度
            val rightLeftWidth = Math.min(cLeft, bitmap.width - cRight).toFloat()
            // 上下可裁剪的较小高度按宽高比换算为宽
            val topBottomWidth = Math.min(cTop, bitmap.height - cBottom) / wh
            // 最终取较小值，作为裁剪的宽
            val cWidth = Math.min(rightLeftWidth, topBottomWidth).toInt()
            // 最终裁剪宽乘以宽高比，得到裁剪的高Y
            // 转为整型取正数
            val cHeight = Math.max(0, (cWidth * wh).toInt())
            // The same margin on left and right, and the same scaled margin on top and bottom,
            // keep the icon centred. Example: a 100x100 bitmap with left 10, right 92, top 20 and
            // bottom 85 gives a horizontal margin of min(10, 8) = 8 and a vertical margin of
            // min(20, 15) = 15. So 8 is cut from every side, leaving an 84x84 bitmap that starts
            // at (8, 8).
            cLeft = Math.max(0, cWidth)
            cRight = Math.max(0, cWidth)
            cTop = Math.max(0, cHeight)
            cBottom = Math.max(0, cHeight)
            // 裁剪后icon的宽高
            val ix = bitmap.width - cLeft - cRight
            val iy = bitmap.height - cTop - cBottom
            // 返回可用位图
            return if (checkBitmapSize(ix, iy, "BitmapUtil_checkBoundaryValue")) {
                try {
                    Bitmap.createBitmap(bitmap, cLeft, cTop, ix, iy)
                } catch (e: Exception) {
                    Logger.e(TAG, "checkBoundaryValue", e)
                    bitmap
                }
            } else {
                bitmap
            }
        } catch (e: Exception) {
            Logger.e(TAG, "BitmapUtil", e)
        }
        return bitmap
    }

    /**
     * 从右向左搜索非透明区域，每次移动2个像素，以提高性能
     * @param bitmap 图片
     * @param right 起始位置
     */
    private fun findRightBound(bitmap: Bitmap, right: Int): Int {
        // Moves left from the given column two columns at a time and checks rows 0, 2, 4 and so
        // on; a pixel counts as content when its ARGB value is not 0.
        var xMax = right
        var x = right
        while (x >= 0) {
            var y = 0
            while (y < bitmap.height) {
                if (bitmap.getPixel(x, y) != 0) {
                    // Steps two columns back outward as a margin for content the coarse scan
                    // skipped, clamped to the last column.
                    xMax = nextColumn(x, bitmap)
                    return xMax
                }
                y += 2
            }
            if (y >= bitmap.height - 1) {
                x -= 2
            }
        }
        // Reached only when no sampled pixel has content, so the start column is returned.
        return xMax
    }

    /**
     * 从左向右搜索非透明区域，每次移动2个像素，以提高性能
     * @param bitmap 图片
     * @param left 起始位置
     */
    private fun findLeftBound(bitmap: Bitmap, left: Int): Int {
        var xMin = left
        var x = left
        while (x < bitmap.width) {
            var y = 0
            while (y < bitmap.height) {
                if (bitmap.getPixel(x, y) != 0) {
                    // Mirrors the right scan: it steps two columns left of the hit, or stays on
                    // the hit when that would go below column 0.
                    xMin = previousColumn(x)
                    return xMin
                }
                y += 2
            }
            if (y >= bitmap.height - 1) {
                x += 2
            }
        }
        return xMin
    }

    /**
     * 在指定列从下向上逐行查找非透明区域
     * @param bitmap 图片
     * @param column 列
     * @param top 查找的最上行
     * @param maxRow 当前的最大行
     */
    private fun findBottomBound(bitmap: Bitmap, column: Int, top: Int, maxRow: Int): Int {
        // Scans one column from the last row up to top and returns the larger of maxRow and the
        // first content row. A maxRow of 0 is treated as unset, and a column with no content
        // returns maxRow.
        var yMaxA = maxRow
        var row = bitmap.height - 1
        while (row >= top) {
            if (bitmap.getPixel(column, row) == 0) {
                row--
                continue
            } else {
                if (yMaxA == 0) {
                    yMaxA = row
                }
                yMaxA = yMaxA.coerceAtLeast(row)
                break
            }
        }
        return yMaxA
    }

    /**
     * 在指定列从上向下逐行查找非透明区域
     * @param bitmap 图片
     * @param column 列
     * @param minRow 当前的最小行
     */
    private fun findTopBound(bitmap: Bitmap, column: Int, minRow: Int): Int {
        // Scans one column from row 0 downward and returns the smaller of minRow and the first
        // content row; with minRow 0 the found row is taken directly. Example: minRow 12 with
        // content at row 7 gives 7.
        var yMinA = minRow
        var row = 0
        while (row < bitmap.height) {
            if (bitmap.getPixel(column, row) == 0) {
                row++
                continue
            } else {
                if (yMinA == 0) {
                    yMinA = row
                }
                yMinA = yMinA.coerceAtMost(row)
                break
            }
        }
        return yMinA
    }

    /**
     * 在左右边界之间逐列查找上边界
     * @param bitmap 图片
     * @param left 左边界
     * @param right 右边界
     * @param minColumn 初始值
     */
    private fun findTopBoundRange(
        bitmap: Bitmap, left: Int, right: Int, minColumn: Int
    ): Int {
        // The height is the not-found seed, so that 0 can mean content in the very first row.
        var minColA = if (minColumn == 0) bitmap.height else minColumn
        for (column in left..right) {
            minColA = findTopBound(bitmap, column, minColA)
            // Row 0 cannot be beaten, so the remaining columns are skipped.
            if (minColA == 0) break
        }
        // If no column has content, the seed maps back to 0.
        return if (minColA == bitmap.height) 0 else minColA
    }

    /**
     * 在左右边界之间逐列查找下边界
     * @param bitmap 图片
     * @param left 左边界
     * @param right 右边界
     * @param top 上边界
     * @param minColumn 初始值
     */
    private fun findBottomBoundRange(
        bitmap: Bitmap, left: Int, right: Int, top: Int, minColumn: Int
    ): Int {
        // Every column is visited, with the running maximum passed through findBottomBound; 0
        // comes back when nothing is found.
        var minColA = minColumn
        for (column in left..right) {
            minColA = findBottomBound(bitmap, column, top, minColA)
        }
        return minColA
    }

    /**
     * 向左移动2个像素，越界时保持原位置
     * @param column 待查询位置
     */
    private fun previousColumn(column: Int): Int {
        return if (column - 2 >= 0) column - 2 else column
    }

    /**
     * 向右移动2个像素，越界时保持原位置
     * @param column 待查询位置
     */
    private fun nextColumn(column: Int, bitmap: Bitmap): Int {
        return if (column + 2 < bitmap.width) column + 2 else column
    }

    private const val TAG = "BitmapUtil"
}
