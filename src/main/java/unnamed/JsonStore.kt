/*
 * Describes a key-addressed store of AgCardBizInfo records, where every operation except store is
 * suspending and update may throw JSONException.
 */
package unnamed

import org.json.JSONException

interface JsonStore {
    @Throws(JSONException::class)
    suspend fun update(key: String, cardInfo: CardInfo4?): AgCardBizInfo?
    suspend fun load(key: String): AgCardBizInfo?
    fun store(key: String, info: AgCardBizInfo)
    suspend fun remove(key: String)
    suspend fun clearAll()
    suspend fun getStoredSize(key: String): Long
}
