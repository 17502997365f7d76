/*
 * Wraps an HwColumnSystem grid to give column width, gutter and margin in pixels for a Context. If
 * the grid cannot be built, every getter falls back to a fixed dp size converted to px.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

class ColumnSystemHelper(private val context: Context) {

    private var columnSystem: HwColumnSystem? = null

    init {
        // Any Throwable from construction is logged and swallowed, which leaves columnSystem null
        // so that the fallbacks below apply.
        try {
            columnSystem = HwColumnSystem(context)
        } catch (t: Throwable) {
            LogUtils.e(t)
        }
    }

    fun setColumnType(value: Int) {
        columnSystem?.setColumnType(value)
    }

    fun getColumnWidth(columnsCount: Int): Int {
        // The grid's width is truncated by toInt, so 47.9 becomes 47. Without a grid, 48 dp is
        // returned whatever columnsCount is.
        return columnSystem?.getColumnWidth(columnsCount)?.toInt()
            ?: DensityUtils.dp2px(48f)
    }

    fun getGutter(): Int {
        return columnSystem?.getGutter()
            ?: DensityUtils.dp2px(12f)
    }

    fun getMargin(): Int {
        return columnSystem?.getMargin()
            ?: DensityUtils.dp2px(24f)
    }

    fun getMaxColumnWidth(): Int {
        return columnSystem?.getMaxColumnWidth()
            ?: DensityUtils.dp2px(48f)
    }

    fun getMinColumnWidth(): Int {
        return columnSystem?.getMinColumnWidth()
            ?: DensityUtils.dp2px(48f)
    }

    companion object
}
