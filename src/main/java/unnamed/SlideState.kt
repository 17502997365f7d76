/*
 * Phases of a slide: in, out, mid-slide or initial.
 */
package unnamed

enum class SlideState {
    STATE_SLIDE_IN,
    STATE_SLIDE_OUT,
    STATE_SLIDING,
    STATE_SLIDE_INIT;
}
