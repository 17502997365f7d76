/*
 * Builds a new map from eleven distinct type ids to weights 1F through 11F. A lookup for an
 * unlisted id returns null.
 */
package unnamed

object WeightMapProvider : Function0<Map<Int, Float>> {

    override fun invoke(): Map<Int, Float> {
        return mapOf(
            1 to 1F,
            102 to 2F,
            101 to 3F,
            4 to 4F,
            3 to 5F,
            9 to 6F,
            2 to 7F,
            8 to 8F,
            7 to 9F,
            5 to 10F,
            6 to 11F,

            )
    }
}
