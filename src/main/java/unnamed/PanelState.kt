/*
 * Two-value open or closed state of a panel.
 */
package unnamed

enum class PanelState {
    OPEN,
    CLOSE
}
