/*
 * Enumerates three channel constants; their ordinals follow declaration order.
 */
package unnamed

enum class PushChannel {
    HonorSide,
    SpaceFamily,
    Push
}
