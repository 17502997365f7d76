package unnamed

import com.hihonor.intelligent.feature.hotlistcard.presentation.widget.tabwidget.CustomSubTabWidget
import com.hihonor.uikit.hwsubtab.widget.HwSubTab

/** One board tab of the hot list page's tab row. */
class SubTabItem(widget: CustomSubTabWidget, title: CharSequence) : HwSubTab(widget, title) {
    /** Its position in the row. */
    fun getIndex(): Int = position

    /** Its text. */
    fun getTitle(): CharSequence = text
}
