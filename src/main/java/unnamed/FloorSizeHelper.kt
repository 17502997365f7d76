package unnamed

/** The floor's size helper, as the stack view calls it: [AnimationHelper]. */
typealias FloorSizeHelper = AnimationHelper
