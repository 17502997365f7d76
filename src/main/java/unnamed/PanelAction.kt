/*
 * Panel actions: close, open, hide and three kinds of scrolling.
 */
package unnamed

enum class PanelAction {
    /**
     * 关闭
     */
    CLOSE,

    /**
     * 打开
     */
    OPEN,

    /**
     * 滚动
     */
    SCROLL,

    /**
     * 隐藏
     */
    HIDE,

    HC_SCROLL,

    HO_SCROLL

}
