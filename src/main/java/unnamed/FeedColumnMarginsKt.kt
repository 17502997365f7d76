package unnamed

import android.content.Context
import android.view.View
import androidx.core.view.doOnLayout
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

/**
 * The measures by which the feed's calendar and weather detail pages lay their web column and
 * feed list into the UI kit's column grid.
 */

/** The margin of a card from the page edge; with gesture navigation also the page's side inset. */
fun getCardMargin(): Int = serviceCoreGlobalContext.dp2px(12f)

/** The side margin that the web page's own content already keeps. */
fun getHorizontalMargin(): Int = serviceCoreGlobalContext.dp2px(24f)

/** The column grid's side margin for [spec] on the current screen. */
fun getActivityMargin(spec: String = "c4m24g24-c6m24g24-c8m24g24", context: Context): Int =
    HwColumnSystem(context, spec).margin

/** Dark status bar icons on a light page: every theme but the dark mode. */
fun isLightStatusBar(): Boolean = !isDarkMode

/** Runs [action] once the view has been laid out (at once if it already is). */
fun View.afterLayout(action: () -> Unit) {
    doOnLayout { action() }
}
