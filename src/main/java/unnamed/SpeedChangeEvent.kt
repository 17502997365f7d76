package unnamed

/** The short play's new playing speed, posted on the EventBus to the playing fragment. */
class SpeedChangeEvent(@JvmField val speed: Float)
