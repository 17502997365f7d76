package com.hihonor.intelligent.feature.hotlistcard.presentation.widget.tabwidget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.hihonor.uikit.hwsubtab.widget.HwSubTab
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget
import unnamed.SubTabItem

/**
 * The hot list page's row of board tabs: the kit's sub-tab row whose tabs are [SubTabItem]s, each
 * tab's view tagged with its board's id and able to show the board's logo.
 */
class CustomSubTabWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HwSubTabWidget(context, attrs, defStyleAttr) {

    /** Told of the board tab that is selected, unselected or selected again. */
    interface OnSubTabChangeListener {
        fun onSubTabSelected(tab: SubTabItem?)

        fun onSubTabUnselected(tab: SubTabItem?)

        fun onSubTabReselected(tab: SubTabItem?)
    }

    fun setOnSubTabChangeListener(listener: OnSubTabChangeListener) {
        setOnSubTabChangeListener(object : HwSubTabWidget.OnSubTabChangeListener {
            override fun onSubTabSelected(subTab: HwSubTab?) = listener.onSubTabSelected(subTab as? SubTabItem)

            override fun onSubTabUnselected(subTab: HwSubTab?) = listener.onSubTabUnselected(subTab as? SubTabItem)

            override fun onSubTabReselected(subTab: HwSubTab?) = listener.onSubTabReselected(subTab as? SubTabItem)
        })
    }

    /** Keeps the row in step with the pager: the tab at [position], [offset] of the way to the next. */
    fun scrollTo(position: Int, offset: Float) {
        setSubTabScrollingOffsets(position, offset)
    }

    fun getSubTab(position: Int): SubTabItem? = getSubTabAt(position) as? SubTabItem

    fun clearSubTabs() {
        removeAllSubTabs()
    }

    /** Adds the tab at the end; its view is tagged with the board's id. */
    fun addSubTab(subTab: SubTabItem, setSelected: Boolean, boardId: String?) {
        addSubTab(subTab, setSelected)
        getSubTabViewAt(subTabCount - 1)?.tag = boardId
    }

    /** Shows [icon], the board's logo, before the title of the tab at [index], as high as its text. */
    fun updateSubTabIcon(index: Int, icon: Drawable) {
        val tabView = getSubTabViewAt(index) ?: return
        val size = tabView.lineHeight
        icon.setBounds(0, 0, size, size)
        tabView.setCompoundDrawablesRelative(icon, null, null, null)
    }
}
