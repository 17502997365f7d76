package unnamed

import android.content.Context
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

/**
 * The layout grid of a window (HwColumnSystem): how wide a widget of a column type is, the gutter
 * between columns, and the side paddings that the pages put around their lists.
 */
class ColumnHelper(val context: Context) {
    val columnSystem: HwColumnSystem? = HwColumnSystem(context)

    /** 0 content, 1 a single button, 2 a button group, 3 a card. */
    var columnType: Int = 0
        set(value) {
            field = value
            columnSystem?.columnType = value
        }

    val gutter: Int
        get() = columnSystem?.gutter ?: 0

    companion object {
        private fun system(): HwColumnSystem = HwColumnSystem(AppContext.getGlobalContext())

        /** The grid's side margin in the app's window. */
        @JvmStatic
        fun getColumnPadding(): Int = system().margin

        /** Each item keeps half a gutter on either side, so neighbours are a gutter apart. */
        @JvmStatic
        fun getItemMargin(): Int = system().gutter / 2

        /**
         * On a large screen the content spans a card's columns, centred: the extra inset on each
         * side beyond the grid margin.
         */
        @JvmStatic
        fun getLargeScreenOffset(): Int {
            val system = system().apply { columnType = 3 }
            val contentWidth = system.getColumnWidth(system.totalColumnCount)
            return ((contentWidth - system.suggestWidth) / 2).toInt().coerceAtLeast(0)
        }
    }
}
