/*
 * Declares five fixed render-type constants for ads, from REMOTE_VIEW through DEFAULT.
 */
package unnamed

enum class AdRenderType {
    REMOTE_VIEW, WIDGET, JS, NATIVE, DEFAULT
}
