package unnamed

/**
 * A transition that an item's highlight animation may carry (ItemAnimationState.transition); the
 * first commit attaches none, so the type has no members.
 */
interface ItemTransition
