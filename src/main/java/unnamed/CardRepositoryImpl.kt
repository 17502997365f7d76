/*
 * Serves card contents and a package-name blacklist from a permanent database through two lazily
 * built data-access objects. Content reads and deletions use one, blacklist reads and clearing use
 * the other.
 */
package unnamed

import javax.inject.Provider
import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase
import com.hihonor.intelligent.feature.card.domain.model.permanent.CardContent

class CardRepositoryImpl : CardRepository {

    companion object {}

    /**
     * Must be assigned before any repository method runs, because each lazy object calls get() on
     * first use.
     */
    lateinit var permanentDatabase: Provider<PermanentDatabase>

    private val cardDaoLazy = lazy { DiCardDatabase(permanentDatabase.get()) }

    private val cardDao: DiCardDatabase by cardDaoLazy

    private val contentDaoLazy = lazy { CardContentDao2(permanentDatabase.get()) }

    private val contentDao by contentDaoLazy

    override suspend fun getCardContents(): List<CardContent> {
        return contentDao.getCardContents()
    }

    override suspend fun updateBlackList(packageNames: List<String>) {
        // Deletes the stored contents for these packages through the content object.
        contentDao.deleteCardContents(packageNames)
    }

    override suspend fun getBlackList(): List<String>? {
        return cardDao.getBlackList()
    }

    override suspend fun clearBlackList() {
        cardDao.clearBlackList()
    }
}
