/*
 * Returns a new list of five type ids, in this fixed order, on every call.
 */
package unnamed

/**
 * HealthTypeIds
 */
object HealthTypeIdsProvider : Function0<List<Int>> {

    override fun invoke(): List<Int> {
        return listOf(
            2,
            8,
            1,
            102,
            101,
        )
    }
}
