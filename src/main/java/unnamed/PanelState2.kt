/*
 * Panel states: fully closed, fully open, and four animation states.
 */
package unnamed

enum class PanelState2 {
    CLOSE, // 完全关闭
    OPEN,  // 完全展开
    ANIM_OPENNING,
    ANIM_CLOSING,
    ANIM_OPENNING_REVERSE,
    ANIM_CLOSING_REVERSE;
}
