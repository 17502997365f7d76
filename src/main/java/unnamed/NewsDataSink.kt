/*
 * Declares write operations on ServiceCard items, including a suspending bulk upsert.
 */
package unnamed

interface NewsDataSink {


    fun insert(infoStream: ServiceCard)

    fun delete(infoStream: ServiceCard)

    suspend fun upsertAll(infoStreams: List<ServiceCard>)

    fun updateTime(time: Long, infoStream: ServiceCard)
}
