/*
 * Separates collapse or expand events of cards within a floor from those of a whole floor.
 */
package unnamed

enum class CollapseEventType {
    /**
     * 记录楼层内卡片折叠或展开事件
     */
    COLLAPSE_STATE_EVENT,

    /**
     * 记录楼层折叠或展开事件
     */
    COLLAPSE_FLOOR_STATE_EVENT;
}
