package unnamed

import android.content.Context
import com.hihonor.hiboard.R

/**
 * The card menu's width: its widest item, kept between the menu's narrowest width and the screen
 * less its edge margins.
 */
object MenuWidthUtil {
    @JvmStatic
    fun calculateMenuWidth(context: Context, contentWidth: Int): Int {
        val res = context.resources
        val minWidth = res.getDimensionPixelSize(R.dimen.card_menu_min_width)
        val maxWidth = res.displayMetrics.widthPixels - 2 * res.getDimensionPixelSize(R.dimen.card_menu_screen_margin)
        return contentWidth.coerceIn(minWidth, maxWidth.coerceAtLeast(minWidth))
    }
}
