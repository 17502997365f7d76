package unnamed

/**
 * A link of an ad or business app: its link type (1 H5, 2 native app, 3 quick app, 4 SDK)
 * picks the jump ability that opens it.
 */
interface BusinessLabel {
    fun type(): Int
}
