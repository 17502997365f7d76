/*
 * Ownership lock whose acquisition suspends while its release does not.
 */
package unnamed

interface Lockable {
    suspend fun lock(owner: Any? = null)
    fun unlock(owner: Any? = null)
}
