/*
 * Declares a suspending source of channel categories; the result may be null.
 */
package unnamed

interface FloorRepository {
    suspend fun loadFloors(): List<ChannelCategory>?
}
