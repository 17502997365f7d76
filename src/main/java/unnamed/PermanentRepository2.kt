/*
 * Declares the contract for storing, querying and updating permanent entries and permanent sets,
 * addressed by package name, group type or lists of entries. All reads, writes and checks are
 * suspend functions, so callers must run inside a coroutine; only toPermanentList is a plain
 * function that converts an arbitrary value into a list.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentSet

interface PermanentRepository2 {
    suspend fun setAutoSync(enabled: Boolean)
    suspend fun saveSets(sets: List<IPermanentSet>)
    suspend fun loadPermanentSets(): List<IPermanentSet>
    suspend fun deleteBefore(timestamp: Long)
    suspend fun removePermanents(permanents: List<IPermanent>)
    suspend fun loadPermanents(): List<IPermanent>
    suspend fun setSortOrder(order: Int)
    suspend fun countPermanents(packageName: String): Int
    suspend fun isPermanentAdded(packageName: String, groupType: Int): Boolean
    suspend fun groupByCategory(permanents: List<IPermanent>): Map<String, List<IPermanent>>
    suspend fun loadPermanentsSnapshot(): List<IPermanent>
    /**
     * Returns a nullable mutable list, so callers must handle null as well as empty; the callback
     * is optional.
     */
    suspend fun queryPermanents(
        groupType: Int,
        names: List<String>,
        ids: List<String>,
        notifyCodes: List<IPermanent>,
        tokens: List<String>,
        callback: (() -> Unit)?
    ): MutableList<IPermanent>?
    suspend fun removePermanent(packageName: String)
    suspend fun isPermanentPinned(packageName: String): Boolean
    suspend fun findPermanents(query: String, filter: String): List<IPermanent>
    /**
     * Nullable Boolean: callers must treat null separately from false.
     */
    suspend fun hasPermanentsInGroup(groupType: Int, permanents: List<IPermanent>): Boolean?
    suspend fun isValidPermanents(permanents: List<IPermanent>): Boolean
    suspend fun fetchPermanents(includeArchived: Boolean): List<IPermanent>
    suspend fun setPermanentsEnabled(permanents: List<IPermanent>, enabled: Boolean)
    /**
     * Like hasPermanentsInGroup, this can return null besides true or false.
     */
    suspend fun containsPermanents(permanents: List<IPermanent>): Boolean?
    suspend fun isPermanentsSynced(permanents: List<IPermanent>): Boolean
    suspend fun updatePermanent(permanent: IPermanent, status: Int): Boolean
    /**
     * Nullable and mutable, unlike loadPermanents, which returns a non-null read-only list.
     */
    suspend fun getPinnedPermanents(): MutableList<IPermanent>?
    fun toPermanentList(permanent: Any?): List<IPermanent>
}
