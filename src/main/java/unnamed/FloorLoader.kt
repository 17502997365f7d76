/*
 * Suspending source of ServiceCard lists, whose result may be null rather than a list.
 */
package unnamed

interface FloorLoader {
    suspend fun loadFloors(): List<ServiceCard>?
}
