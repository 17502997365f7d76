/*
 * Screen measurement helpers: the pixel width of a text at a given sp size, the minimum and
 * maximum widths for a custom card background, and a dimension read from the current theme. Each
 * returns 0 when the Context is null, so a missing context gives a number rather than an
 * exception.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.text.TextUtils
import android.util.TypedValue
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

object ResUtils {
    private const val TAG = "ResUtils"

    private const val BIT_SHIFT_EIGHT = 8

    private const val BIT_SHIFT_TWELVE = 12

    private const val COLUMN_SYSTEM = 4

    private const val MAGIC_NUMBER_HALF = 0.5f

    /**
     * 获取文本宽度
     *
     * @param context  上下文
     * @param textSize 字体大小
     * @param cardText 卡片文本
     * @return 返回文本像素宽度
     */
    @JvmStatic
    fun getTextWidth(context: Context?, textSize: Float, cardText: String?): Int {
        if (context == null || TextUtils.isEmpty(cardText)) {
            Logger.d(TAG, "getTextWidth context is null or cardText is empty")
            return 0
        }
        var width = 0
        val resources = context.resources
        if (resources != null && resources.displayMetrics != null) {
            val textPaint = Paint()
            // Converts sp to pixels with the display's scaled density and adds 0.5, e.g. 14sp at
            // scaledDensity 2.0 gives a paint size of 28.5px.
            textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.resources.displayMetrics) + MAGIC_NUMBER_HALF
            // measureText returns a float, and toInt truncates it, so 100.9px is reported as 100.
            width = textPaint.measureText(cardText).toInt()
        }
        return width
    }

    /**
     * 获取当前屏幕自定义背景图宽度的最大值
     *
     * @param context 上下文
     * @return 自定义背景图宽度最大值
     */
    fun getCustomCardMaxWidth(context: Context?): Int {
        if (context == null) {
            Logger.d(TAG, "getCustomCardMaxWidth context is null")
            return 0
        }
        var maxWidth: Float
        val columnSystem = HwColumnSystem(context)
        // A count of 4 asks for getColumnWidth(3), counts of 8 and 12 ask for getColumnWidth(4),
        // and any other count, e.g. 6, passes the count itself.
        when (columnSystem.totalColumnCount) {
            COLUMN_SYSTEM -> {
                maxWidth = columnSystem.getColumnWidth(3)
            }
            BIT_SHIFT_EIGHT, BIT_SHIFT_TWELVE -> {
                maxWidth = columnSystem.getColumnWidth(4)
            }
            else -> {
                maxWidth = columnSystem.getColumnWidth(columnSystem.totalColumnCount)
            }
        }
        return maxWidth.toInt()
    }

    /**
     * 获取当前屏幕自定义背景图宽度的最小值
     *
     * @return 自定义背景图宽度最小值
     */
    fun getCustomCardMinWidth(context: Context?): Int {
        if (context == null) {
            Logger.d(TAG, "getCustomCardMinWidth context is null")
            return 0
        }
        var minWidth = 0
        val resources = context.resources
        if (resources != null) {
            // The minimum is a fixed dimension resource and does not depend on the column layout.
            minWidth = resources.getDimensionPixelSize(
                R.dimen.magic_library_bg_popup_item_width_min
            )
        } else {
            Logger.d(TAG, "getCustomCardMinWidth resources is null")
        }
        return minWidth
    }

    /**
     * 从当前用户主题中获取尺寸
     *
     * @param context     context
     * @param attrId      指定的属性id
     * @param defaultDimen 默认的尺寸
     * @return int
     */
    fun getThemeDimenAttr(context: Context?, attrId: Int, defaultDimen: Int): Int {
        if (context == null) {
            return 0
        }
        // When resolution leaves resourceId at 0, getDimensionPixelSize throws NotFoundException
        // and defaultDimen is returned; a null context returns 0, not the default.
        var dimen = defaultDimen
        try {
            // resolveAttribute是从用户当前主题中获取的属性
            val value = TypedValue()
            context.theme.resolveAttribute(attrId, value, true)
            dimen = context.resources.getDimensionPixelSize(value.resourceId)
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getThemeDimenAttr occur NotFoundException")
        }
        return dimen
    }
}
