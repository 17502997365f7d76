package unnamed

import android.content.res.Resources
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import com.hihonor.servicecore.utils.DensityUtils

/**
 * The news detail page's scroll figures: how far the article scrolls before its author bar shows,
 * and the bar's alpha on the way.
 */
object DetailScrollUtils {

    /** The text size of the article title that the page's web view draws, in sp. */
    private const val TITLE_TEXT_SIZE_SP = 22f

    fun dp2px(dp: Float): Int = DensityUtils.dp2px(dp)

    /**
     * The scroll distance at which the author bar starts to show: the article header's height
     * when the page reports one, else the height of [title] laid out at [width] px.
     */
    fun getMaxScrollDistance(title: String, headerHeight: Int, width: Int): Int {
        if (headerHeight > 0) {
            return headerHeight
        }
        if (title.isEmpty() || width <= 0) {
            return 0
        }
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP, Resources.getSystem().displayMetrics
            )
        }
        return StaticLayout.Builder.obtain(title, 0, title.length, paint, width).build().height
    }

    /**
     * The author bar's alpha at [scrollY]: 0 up to [distance], then rising to 1 over [fadeLength]
     * px.
     */
    fun getAlpha(scrollY: Int, distance: Int, fadeLength: Int): Float {
        if (fadeLength <= 0) {
            return if (scrollY > distance) 1f else 0f
        }
        return ((scrollY - distance).toFloat() / fadeLength).coerceIn(0f, 1f)
    }
}
