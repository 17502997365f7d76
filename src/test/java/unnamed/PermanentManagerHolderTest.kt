/*
 * Round-trips smart-space cards, card sets and permanent cards through PermanentRepositoryImpl and
 * checks which fields survive a save and a load. The smart-space case goes through
 * SmartSpaceEventManager's singleton, and it polls because that save completes asynchronously. The
 * other cases register a fresh repository with PermanentManagerHolder first, then read back right
 * after saving.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentSet
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentSkipUrls
import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent
import com.hihonor.intelligent.feature.card.presentation.manager.event.SmartSpaceEventManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermanentManagerHolderTest {

    @Test
    fun smartSpaceCardsSavedThroughTheEventManagerAreReadBackFromThePermanentDatabase() = runBlocking {
        // The manager registers with the holder on creation, which hands it its use cases.
        val manager = SmartSpaceEventManager.instance
        val card = SmartSpacePermanent(createTime = 7L, label = "Steps", widgetClassName = "w.Steps", operateDesc = "add")
        manager.saveSmartSpacePermanents(listOf(card))
        var stored = manager.getSmartSpacePermanents()
        // Up to 50 rounds of a 100 ms delay, about 5 s, wait for the asynchronous save to show up.
        repeat(50) { if (stored.isEmpty()) { delay(100); stored = manager.getSmartSpacePermanents() } }
        assertEquals(listOf(Triple(7L, "Steps", "w.Steps")), stored.map { Triple(it.createTime, it.label, it.widgetClassName) })
    }

    @Test
    fun cardSetsKeepTheirCardIdListsAcrossSaveAndLoad() = runBlocking {
        val repository = PermanentRepositoryImpl()
        // The holder is given this repository before anything is saved through it.
        PermanentManagerHolder.register(repository)
        repository.saveSets(
            listOf(
                PermanentSet(cardId = "c1", cardSetId = "s1", cardSetCardIds = listOf("c1", "c2")),
                // A second set with the same set id is stored once.
                PermanentSet(cardId = "c3", cardSetId = "s1"),
                PermanentSet(cardId = "c4", cardSetId = "s2", weight = "3")
            )
        )
        val sets = repository.loadPermanentSets()
        // Three sets go in but two ids come out, in order of first appearance. The first s1 is the
        // one kept, as the next line checks.
        assertEquals(listOf("s1", "s2"), sets.map { it.cardSetId() })
        // The first s1 keeps its card id list; the second s1, which had none, did not replace it.
        assertEquals(listOf("c1", "c2"), sets[0].getPermanentCardSetCardIds())
        assertEquals("3", sets[1].weight())
    }

    @Test
    fun cardsKeepTheirSkipUrlsAcrossSaveAndLoad() = runBlocking {
        val repository = PermanentRepositoryImpl()
        PermanentManagerHolder.register(repository)
        // A jump target names only some of its fields; the others stay absent when read back.
        val skipUrls = listOf(PermanentSkipUrls(actionType = "1", deepLink = "https://example.com/c1"))
        // The card is saved through setPermanentsEnabled with true, and single() below requires
        // exactly one loaded card.
        repository.setPermanentsEnabled(listOf(Permanent(cardId = "c1", skipUrls = skipUrls)), true)
        // Comparing the whole list checks that fields left unset on input are still unset after
        // loading.
        assertEquals(skipUrls, (repository.loadPermanents().single() as Permanent).skipUrls)
    }

    @Test
    fun removedCardsKeepTheirOperateCardIdsAcrossSaveAndLoad() = runBlocking {
        val repository = PermanentRepositoryImpl()
        PermanentManagerHolder.register(repository)
        // Auto sync is switched on before the removal, and the removed card is then read back with
        // fetchPermanents(true).
        repository.setAutoSync(true)
        val removed = Permanent(cardId = "c1", operateTime = 5L, isPermanentCard = true, operateCardIds = listOf("c2", "c3"))
        repository.removePermanents(listOf(removed))
        // The removed card is still returned, with its operateCardIds list intact.
        assertEquals(listOf("c2", "c3"), (repository.fetchPermanents(true).single() as Permanent).operateCardIds)
    }
}
