/*
 * Lazily creates one RecentCardManager on first use and forwards saveRecentCard to it; instance
 * returns the object itself for Java callers.
 */
package unnamed

import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent

object RecentCardRepositoryHolder {
    @JvmStatic
    val instance: RecentCardRepositoryHolder
        get() = this

    @get:JvmName("repositoryValue")
    private val repository by lazy {
        RecentCardManager()
    }

    suspend fun saveRecentCard(item: RecentCardPermanent?) {
        getRepository().saveRecentCard(item)
    }

    fun getRepository() = repository
}
