/*
 * Enumerates four slide animation states; ordinals follow declaration order.
 */
package unnamed

enum class SlideAnimationType {
    SLIDE_IN,
    SLIDE_OUT,
    SLIDING,
    SLIDE_INIT
}
