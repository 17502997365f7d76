/*
 * Contract for a view split into named sections: callers jump to a section, read titles and
 * visibility by position, toggle an item-event flag, and signal scroll and data changes.
 */
package unnamed

interface AlphaSectionView {
    fun getIsAlphaItemEvent(): Boolean
    fun setIsAlphaItemEvent(isAlphaItemEvent: Boolean)

    /**
     * 跳转到对应的片段
     */
    fun scrollToSection(section: String)

    fun isSectionVisible(position: Int): Boolean
    fun getAllSections(): Array<String>
    fun getSectionTitle(position: Int): String

    /**
     * 清除选中状态
     */
    fun clearSelection()
    /**
     * 获取是否正在快速滚动
     */
    fun isFastScrolling(): Boolean
    fun notifyDataChanged()
    fun onAlphaScrollEnd()
    fun scrollToTop()
}
